/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed IV and
 * exchanging ciphertext as Base64 text. Both methods print and swallow any exception, and then
 * return an empty string.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.util.Base64;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {


    /**
     * 生成长度为16的key
     * @return
     */
    public static String  generateKey(){
        UUID uuid = UUID.randomUUID();
        // A UUID string has 32 hex digits once its four dashes are removed, and the first 16 give
        // a 16-byte key for AES-128.
        String key = uuid.toString().replace("-","");
        return key.substring(0,16);
    }

    /**
     * 加密数据
     * @param key
     * @param data
     * @return
     */
    public static String encryptData(String key,String data) {
        try {
            byte[] dataByte = data.getBytes("UTF-8");
            // Key bytes use the default charset; 16 ASCII characters give 16 bytes, while other
            // lengths make init throw, which ends in the empty result.
            byte[] keyByte = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
            // The IV string is 16 characters, matching the AES block size, and decryptData reads
            // the same IV, so it can only reverse output from this class.
            byte[] iv = IV_STRING.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            String transformation = "AES/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(transformation); //创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec); //初始化
            // Padding rounds the length up to the next multiple of 16; five UTF-8 bytes become 16
            // bytes, which Base64 turns into 24 characters plus a line break.
            byte[] result = cipher.doFinal(dataByte);
            return new String(Base64.encode(result, Base64.DEFAULT));  //结果以base64编码
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 解密数据
     * @param key
     * @param data
     * @return
     */
    public static String  decryptData(String key,String data) {
        try {
            // DEFAULT decoding skips the line breaks that encryptData's DEFAULT encoding adds.
            byte[] dataByte = Base64.decode(data, Base64.DEFAULT); //先base64解码，再解密
            byte[] keyByte = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
            byte[] iv = IV_STRING.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            String transformation = "AES/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec); //初始化解密
            byte[] result = cipher.doFinal(dataByte);
            return new String(result,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    private static final String IV_STRING = "12gf-tgKhi-turfA";  //密码偏移量
    public static final String KEY = "YOUR_AES_KEY_16B"; //密钥key

}
