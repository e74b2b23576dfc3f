/*
 * Builds the "mine" tab: the profile header, balance, VIP level, sign-in dialog and links to
 * account screens. init renders from the stored UserData, treating id 0 as logged out, and is
 * rerun after logout and whenever RXBUS_REFRESH_MINE fires. RXBUS_REFRESH_MESSAGE recounts unread
 * push messages, and the count reaches the view through the handler. Most links first send
 * logged-out users to LoginActivity. onDestroy disposes the RxBus subscriptions, cancels the
 * sign-in dialog and clears the avatar load.
 */
package com.dranotec.snowjun.bookstore.book_mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.SignInData
import com.dranotec.snowjun.bookstore.book_login.LoginActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_consumption.ConsumptionRecordActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_detail.MineDetailActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_echarge.BookMineEchargeActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_message.MessageListActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_recent_read.RecentReadActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record.BookMineRechargeRecordActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BookMineFragment : Fragment(), View.OnClickListener {
    private var rootView: View? = null
    private var param1: String? = null
    private var param2: String? = null
    private var mContext: Context? = null
    private var mDisposable: CompositeDisposable? = null
    private var dialog: AlertDialog? = null
    /**
     * Unread message count set in the RXBUS_REFRESH_MESSAGE subscriber and read by the handler
     * when it updates the badge.
     */
    private var cache = 0
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the fragment.
     * Message 0x101 writes cache into the message count TextView; every message is reported as
     * handled.
     */
    private var handler = Handler(Handler.Callback { msg ->
        if (msg.what == 0x101) {
            rootView!!.findViewById<TextView>(R.id.fragment_book_mine_message).text = cache.toString()
        }
        true
    })

    /**
     * Context kept for the CommenTag, Glide and dialog calls that follow.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_book_mine, container, false)
        return rootView
    }

    /**
     * Click wiring happens here because rootView exists once onCreateView has run. init renders
     * the current state before the RxBus subscriptions begin.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_icon).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_name).setOnClickListener(this)
        rootView!!.findViewById<LinearLayout>(R.id.fragment_book_mine_message_group).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_echarge).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_moment).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_echarge_record).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_consumption).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_phone).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_customer).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_cancel).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_report).setOnClickListener(this)
        rootView!!.findViewById<RelativeLayout>(R.id.fragment_book_mine_sign_group).setOnClickListener(this)
        // signin
        rootView!!.findViewById<View>(R.id.fragment_book_mine_dialog).setOnClickListener(this)
        // The submit button inside the inline sign-in view also routes to onClick, which has no
        // branch for it.
        rootView!!.findViewById<View>(R.id.fragment_book_mine_dialog).findViewById<TextView>(R.id.view_sign_in_submit).setOnClickListener(this)
        init()
        receiveRxbusInfo()
    }

    /**
     * A flag value of 1 keeps the wallet, recharge, recharge-record and consumption entries
     * visible. Any other value hides all of them.
     */
    private fun showEcharge() {
        if (CommenTag.getIsShowEcharge(mContext!!) == 1) {
            return
        }
        rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_wallet_icon).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_wallet_name).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_echarge).visibility = View.GONE
        rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_echarge_icon).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_echarge_record).visibility = View.GONE
        rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_consumption_icon).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_consumption).visibility = View.GONE
    }

    /**
     * User id 0 means logged out: the default avatar and name are shown, the level row is hidden
     * and the balance reads "0". Otherwise the avatar loads circle-cropped at 100x100, the VIP row
     * shows only when isvip is non-zero, and the balance shows the stored money string.
     */
    private fun init() {
        showEcharge()
        val userData = CommenTag.getUserData(mContext!!)
        if (0 == userData.id) {
            rootView!!.findViewById<RelativeLayout>(R.id.fragment_book_mine_level_group).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.fragment_book_mine_cancel).visibility = View.INVISIBLE
            rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_icon).setImageResource(R.drawable.bg_user_icon)
            rootView!!.findViewById<TextView>(R.id.fragment_book_mine_name).text = requireContext().resources.getString(R.string.book_mine_name)
            rootView!!.findViewById<RelativeLayout>(R.id.fragment_book_mine_level_group).visibility = View.GONE
            changeMoney("0")
            return
        }
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_cancel).visibility = View.VISIBLE
        val options =
                RequestOptions.circleCropTransform().override(100, 100);
        // The avatar loads unless the activity is missing or both destroyed and finishing.
        if (activity != null && !(activity!!.isDestroyed && activity!!.isFinishing)) {
            Glide.with(mContext!!).load(userData.img).apply(options).into(rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_icon))
        }
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_name).text = userData.nickname
        if (userData.isvip == 0) {
            rootView!!.findViewById<RelativeLayout>(R.id.fragment_book_mine_level_group).visibility = View.GONE
        } else {
            rootView!!.findViewById<RelativeLayout>(R.id.fragment_book_mine_level_group).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.fragment_book_mine_level).text = userData.isvip.toString()
        }
        changeMoney(CommenTag.getUserData(mContext!!).money)
    }

    private fun changeMoney(money: String) {
        rootView!!.findViewById<TextView>(R.id.fragment_book_mine_balance).text = money
    }

    /**
     * checkAccount returns true when logged out, so most branches open LoginActivity and return.
     * The name works the other way: it opens login only when logged out and otherwise does
     * nothing. The avatar opens MineDetailActivity with an empty string when logged in.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fragment_book_mine_icon -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                MineDetailActivity.goToMineDetailActivity(requireContext(), "")
            }
            R.id.fragment_book_mine_name -> {
                if (!checkAccount()) {
                    return
                }
                LoginActivity.goToLoginActivity(requireContext())
            }
            R.id.fragment_book_mine_message_group -> {
                MessageListActivity.goToMessageListActivity(requireContext())
            }
            R.id.fragment_book_mine_phone -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                BindPhoneActivity.goToBindPhoneActivity(requireContext())
            }
            R.id.fragment_book_mine_report -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                ReportActivity.goToReportActivity(requireContext())
            }
            R.id.fragment_book_mine_customer -> {
                CustomerServiceActivity.goToCustomerServiceActivity(requireContext())
            }
            R.id.fragment_book_mine_moment -> {
                RecentReadActivity.goToRecentReadActivity(requireContext())
            }
            R.id.fragment_book_mine_echarge -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                BookMineEchargeActivity.goToBookMineEchargeActivity(requireContext())
            }
            R.id.fragment_book_mine_echarge_record -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                BookMineRechargeRecordActivity.goToBookMineRechargeRecordActivity(requireContext())
            }
            R.id.fragment_book_mine_cancel -> {
                // Clears the stored user, revokes the third-party login chosen by the stored login
                // type, then reruns init, which now finds id 0 and draws the logged-out state.
                CommenTag.cleanUserData(requireContext())
                // 2 = WeChat, 3 = QQ, 4 = Weibo
                when (CommenTag.getLoginType(requireContext())) {
                    2 -> UMShareAPI.get(context).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener)
                    3 -> UMShareAPI.get(context).deleteOauth(activity, SHARE_MEDIA.QQ, authListener)
                    4 -> UMShareAPI.get(context).deleteOauth(activity, SHARE_MEDIA.SINA, authListener)
                }
                init()
            }
            R.id.fragment_book_mine_consumption -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                ConsumptionRecordActivity.goToConsumptionRecordActivity(requireContext())
            }
            R.id.fragment_book_mine_sign_group -> {
                if (checkAccount()) {
                    LoginActivity.goToLoginActivity(requireContext())
                    return
                }
                showDialog()
            }
            R.id.fragment_book_mine_dialog -> {
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a spinner, then requests sign-in for the stored user id.
     * Response type 1 stores the new total balance and shows the amount earned; type 2 shows the
     * already-signed message. An error shows the login prompt instead.
     */
    private fun showDialog() {
        // Read by the button listener when it is tapped. It stays 0 until the response arrives, so
        // a tap before then only closes the dialog, and only type 1 also opens RecentReadActivity.
        var type = 0
        val root = LayoutInflater.from(mContext).inflate(R.layout.view_sign_in, null)
        root.findViewById<TextView>(R.id.view_sign_in_tip).text = ""
        root.findViewById<TextView>(R.id.view_sign_in_submit).text = getString(R.string.book_mine_sign_in_btn)

        root.findViewById<RelativeLayout>(R.id.view_sign_in_group).visibility = View.GONE
        root.findViewById<ImageView>(R.id.view_sign_in_icon).visibility = View.GONE
        root.findViewById<ProgressBar>(R.id.view_sign_in_progress).visibility = View.VISIBLE

        dialog = AlertDialog.Builder(mContext!!, R.style.dialog)
                .setView(root)
                .create()
        // Back presses and outside taps are both disabled, so the submit button is the only way to
        // close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.show()
        root.findViewById<TextView>(R.id.view_sign_in_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (type == 1) {
                    RecentReadActivity.goToRecentReadActivity(mContext!!)
                }
                dialog!!.dismiss()
            }
        })

        val param = JSONObject()
        param.put("uid", CommenTag.getUserData(mContext!!).id)
        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getSignIn(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>() {
                    override fun onSuccess(datas: String?) {
                        // The raw response string is parsed into SignInData with the shared Gson
                        // instance.
                        val data = GsonManager.getInstance().gson.fromJson<SignInData>(datas, SignInData::class.java)
                        type = data.type
                        root.findViewById<ProgressBar>(R.id.view_sign_in_progress).visibility = View.GONE
                        when (data.type) {
                            1 -> {
                                val userData = CommenTag.getUserData(mContext!!)
                                // total replaces the stored balance and the header figure, while
                                // data.money is only the amount just earned and appears in the
                                // tip.
                                userData.money = data.total
                                CommenTag.saveUserData(mContext!!, userData)
                                changeMoney(data.total)
                                root.findViewById<TextView>(R.id.view_sign_in_tip).text = String.format(getString(R.string.book_mine_sign_in), data.money)
                                root.findViewById<TextView>(R.id.view_sign_in_submit).text = getString(R.string.book_mine_sign_in_btn)
                                root.findViewById<RelativeLayout>(R.id.view_sign_in_group).visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.view_sign_in_icon).visibility = View.VISIBLE
                            }
                            2 -> {
                                root.findViewById<TextView>(R.id.view_sign_in_tip).text = getString(R.string.book_mine_sign_aglin)
                                root.findViewById<TextView>(R.id.view_sign_in_submit).text = getString(R.string.book_mine_sign_aglin_btn)
                                root.findViewById<RelativeLayout>(R.id.view_sign_in_group).visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.view_sign_in_icon).visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        root.findViewById<TextView>(R.id.view_sign_in_tip).text = getString(R.string.book_mine_logn)
                        root.findViewById<TextView>(R.id.view_sign_in_submit).text = getString(R.string.book_mine_logn_btn)
                        root.findViewById<ProgressBar>(R.id.view_sign_in_progress).visibility = View.GONE
                        root.findViewById<RelativeLayout>(R.id.view_sign_in_group).visibility = View.VISIBLE
                        root.findViewById<ImageView>(R.id.view_sign_in_icon).visibility = View.VISIBLE
                        // Hands the endpoint, request body and error text to
                        // CommenTag.sendUMMessage.
                        CommenTag.sendUMMessage(mContext!!, "http://reader.example/index/User/userSign", param.toString(), errorMsg)
                    }
                })
    }

    companion object {
        /**
         * Keeps both parameters in the arguments Bundle, so they are read again in onCreate when
         * the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                BookMineFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    /**
     * Receives the result of deleteOauth at logout; every callback is empty, so the outcome does
     * not change the UI.
     */
    private val authListener = object : UMAuthListener {
        override fun onComplete(
                p0: SHARE_MEDIA?,
                p1: Int,
                p2: MutableMap<String, String>?
        ) {
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(
                p0: SHARE_MEDIA?,
                p1: Int,
                p2: Throwable?
        ) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {

        }
    }

    /**
     * Both subscriptions go into mDisposable so onDestroy can end them together. The refresh-mine
     * event reruns init. The refresh-message event counts unread messages through
     * PushMessageHelper and posts 0x101, so the badge is updated by the handler.
     */
    private fun receiveRxbusInfo() {
        mDisposable = CompositeDisposable()
        // 更新金额
        var moneyDisposable = RxBus.getInstance()
                .toObservable(CommenTag.RXBUS_REFRESH_MINE, String::class.java)
                .subscribe { init() }
        // 更新信息数量
        var messageDisposable = RxBus.getInstance()
                .toObservable(CommenTag.RXBUS_REFRESH_MESSAGE, String::class.java)
                .subscribe {
                    cache = PushMessageHelper.getsInstance(context).findReadIsFalse()
                    Log.e("123", "cache = $cache")
                    handler.sendEmptyMessage(0x101)
                }
        mDisposable!!.add(moneyDisposable)
        mDisposable!!.add(messageDisposable)
    }

    /**
     * True when the stored user id is 0, meaning no one is logged in.
     */
    private fun checkAccount(): Boolean {
        return 0 == CommenTag.getUserData(requireContext()).id
    }

    /**
     * Disposing first stops RxBus events from calling init or the handler after teardown. Any
     * exception from the Glide clear, including a null activity, is swallowed so that
     * super.onDestroy always runs.
     */
    override fun onDestroy() {
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.cancel()
            }
            dialog = null
        }
        try {
            if (null != mContext) {
                if (!(activity!!.isDestroyed && activity!!.isFinishing)) {
                    Glide.with(mContext!!)
                            .clear(rootView!!.findViewById<ImageView>(R.id.fragment_book_mine_icon))
                }
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
