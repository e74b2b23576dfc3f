/*
 * Draws a five-star rating bar: an outline star in every slot, with filled red stars painted over
 * the first position slots. Touch down and move events turn the touch x into a star count via
 * getNum, store it in position and redraw.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.dranotec.snowjun.bookstore.R

/**
 * 星星自定义控件
 */

class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private var paint: Paint? = null //画笔
    private lateinit var icon: Bitmap  //轮廓图
    private lateinit var iconCache: Bitmap //实体图
    private var position: Int = 0  //划过star的位置
    private var iconWidth = 100
    private var iconHeight = 100
    private var spacing = 20
    private val starNum = 5

    init {
        initPaint(context)
    }

    private fun initPaint(ctx: Context) {
        paint = Paint()
        paint!!.strokeWidth = 10.0f
        paint!!.style = Paint.Style.STROKE  //设空心

        paint!!.isAntiAlias = true  //抗锯齿
        icon = BitmapFactory.decodeResource(ctx.resources, R.mipmap.icon_star_stroke)
        iconCache = BitmapFactory.decodeResource(ctx.resources, R.mipmap.icon_star_red)
    }

    /**
     * Measure specs are ignored; the size is fixed at (100 + 20) * 5 = 600 by 100 pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((iconWidth + spacing) * starNum, iconHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawStrokeStar(canvas)  //绘制轮廓星
        drawRedStar(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                position = getNum(event.x.toInt(), event.y.toInt())
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP -> {
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                position = getNum(event.x.toInt(), event.y.toInt())
                invalidate()
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    //星星
    private fun drawStrokeStar(canvas: Canvas?) {
        // Star i is drawn at x = 20 + 100 * i, so the five outlines start at 20, 120, 220, 320 and
        // 420.
        for (i in 0..(starNum - 1)) {
            canvas!!.drawBitmap(icon, spacing.toFloat() + iconWidth * i, 0.0f, paint)
        }
    }


    //画红星
    private fun drawRedStar(canvas: Canvas?) {
        // getNum can return 6 for a touch near the right edge, so the count is clamped to starNum;
        // a count of zero draws no red star.
        if (position > starNum)
            position = starNum

        for (i in 0..(position - 1)) {
            canvas!!.drawBitmap(iconCache, spacing.toFloat() + iconWidth * i, 0.0f, paint)
        }
    }

    private fun getNum(x: Int, y: Int): Int {
        var num: Int = 0
        // Touches below y = 100 count as zero stars. Otherwise x = 250 gives 250 / 110 + 1 = 3,
        // and an x of zero or less gives zero.
        if (y > iconWidth) {
            return num
        }
        if (x > 0)
            num = x / (iconWidth + spacing / 2) + 1
        return num
    }


}
