/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout, then styling
 * its left icon, left text, centre title and three right-hand image buttons from XML attributes or
 * field defaults. Construction runs in a fixed order: inflate and look up the child views, read
 * attributes if any were given, copy the stored values onto the views, then attach click handling.
 * Clicks on the left icon and the three right buttons go through one onClick to an optional
 * TitleClikListen. The left icon can later be replaced with a circular image loaded from a URL.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R

/**
 * The view itself is the click listener for its children, so onClick tells them apart by the
 * clicked child's id.
 */
class CommenTitleView : RelativeLayout, View.OnClickListener {

    //左边图片
    var leftIconAttribute = -1
    //左边图片可见性
    var leftIconVisibilityAttribute = 0
    //左边字体
    var leftTextAttribute:String? = null
    //左边字体可见性
    var leftTextVisibilityAttribute = 0
    //中间文字
    var centerTextAttribute:String? = null
    //中间文字颜色 (a colour value, not its resource id)
    var centerTextColorAttribute = context.resources.getColor(R.color.colorPrimary)
    //中间文字可见性
    var centerTextVisibilityAttribute = 0
    //主页图片可见性
    var rightHomeVisibilityAttribute = 0
    //搜索图片可见性
    var rightSearchVisibilityAttribute = 0
    //更多图片可见性
    var rightMoreVisibilityAttribute = View.GONE
    //搜索图片背景
    var rightSearchBgAttribute = R.mipmap.icon_search
    //主页图片背景
    var rightHomeBgAttribute = R.mipmap.icon_home
    //更多图片背景
    var rightMoreBgAttribute = R.mipmap.icon_share_white

    /**
     * Set by initView from the inflated layout; every constructor reaches init before setConfig
     * and bindClik touch these views.
     */
    lateinit var leftIcon:ImageView
    lateinit var leftText:TextView
    lateinit var centerText:TextView
    lateinit var rightSearch:ImageView
    lateinit var rightHome:ImageView
    lateinit var rightMore:ImageView

    /**
     * Stays null until setTitleClikListener is called, and while it is null clicks do nothing;
     * passing null clears it again.
     */
    private var titleClikListener:TitleClikListen? = null

    fun setTitleClikListener(titleClikListener: TitleClikListen?) {
        this.titleClikListener = titleClikListener
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context,
    attributes, defStyleAttr) {

        // Must run first, because setConfig and bindClik use the lateinit child views that
        // initView assigns.
        init(context)

        // A view made in code has no attribute set; it keeps the field defaults above.
        if (null != attributes)
            getAttribute(context, attributes)

        // Runs after getAttribute so that XML values, not only the field defaults, reach the
        // views. The two paths differ: a view built in code keeps the more button GONE, while one
        // from XML without rightMoreVisibility makes it VISIBLE.
        setConfig()

        bindClik()
    }

    //加载布局
    private fun init(ctx: Context){
        // Inflating with a null parent drops the layout root's own layout params, so an explicit
        // match-parent width and wrap-content height are supplied when adding it.
        val root = LayoutInflater.from(ctx).inflate(R.layout.commen_view_title, null)
        addView(root, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        initView(root)
    }

    //初始化控件
    private fun initView(root:View){
        leftIcon = root.findViewById(R.id.commen_view_title_icon_left)
        leftText = root.findViewById(R.id.commen_view_title_text_left)
        centerText = root.findViewById(R.id.commen_view_title_text_center)
        rightSearch = root.findViewById(R.id.commen_view_title_right_search)
        rightHome = root.findViewById(R.id.commen_view_title_right_home)
        rightMore = root.findViewById(R.id.commen_view_title_right_more)
    }

    //读取 R.styleable.CommenTitleView 中的自定义属性（按下标）
    private fun getAttribute(ctx: Context, attrs: AttributeSet){
        // Missing attributes fall back here: visibilities become View.VISIBLE, texts become an
        // empty string, the colour becomes colorPrimary, and an absent image reference reads as 0
        // and is replaced by the built-in mipmap icon.
        val types = ctx.obtainStyledAttributes(attrs, R.styleable.CommenTitleView)
        // -1 means no icon was given, and setConfig then keeps whatever image the layout declares.
        leftIconAttribute = types.getResourceId(R.styleable.CommenTitleView_leftIcon, -1)
        leftIconVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_leftIconVisibility, View.VISIBLE)
        leftTextAttribute = types.getString(R.styleable.CommenTitleView_leftText)
        if (null == leftTextAttribute)
            leftTextAttribute = ""
        leftTextVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_leftTextVisibility, View.VISIBLE)

        centerTextAttribute = types.getString(R.styleable.CommenTitleView_centerText)
        if (null == centerTextAttribute)
            centerTextAttribute = ""
        centerTextColorAttribute = types.getColor(R.styleable.CommenTitleView_centerTextColor, ctx.getResources().getColor(R.color.colorPrimary))
        centerTextVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_centerTextVisibility, View.VISIBLE)

        rightHomeVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_rightHomeVisibility, View.VISIBLE)
        rightSearchVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_rightSearchVisibility, View.VISIBLE)
        rightMoreVisibilityAttribute = types.getInteger(R.styleable.CommenTitleView_rightMoreVisibility, View.VISIBLE)

        rightSearchBgAttribute = types.getResourceId(R.styleable.CommenTitleView_rightSearchBg, 0)
        if (0 == rightSearchBgAttribute)
            rightSearchBgAttribute = R.mipmap.icon_search

        rightHomeBgAttribute = types.getResourceId(R.styleable.CommenTitleView_rightHomeBg, 0)
        if (0 == rightHomeBgAttribute)
            rightHomeBgAttribute = R.mipmap.icon_home

        rightMoreBgAttribute = types.getResourceId(R.styleable.CommenTitleView_rightMoreBg, 0)
        if (0 == rightMoreBgAttribute)
            rightMoreBgAttribute = R.mipmap.icon_share_white

        // The TypedArray is handed back once all its values have been copied into fields.
        types.recycle()
    }

    private fun setConfig() {
        if (-1 != leftIconAttribute)
            leftIcon.setImageResource(leftIconAttribute)
        // The stored integers are assigned straight to visibility, so only the VISIBLE, INVISIBLE
        // or GONE values have meaning.
        leftIcon.visibility = leftIconVisibilityAttribute
        leftText.text = leftTextAttribute
        leftText.visibility = leftTextVisibilityAttribute
        centerText.text = centerTextAttribute
        centerText.visibility = centerTextVisibilityAttribute
        centerText.setTextColor(centerTextColorAttribute)
        rightSearch.setImageResource(rightSearchBgAttribute)
        rightHome.setImageResource(rightHomeBgAttribute)
        rightMore.setImageResource(rightMoreBgAttribute)
        rightHome.visibility = rightHomeVisibilityAttribute
        rightSearch.visibility = rightSearchVisibilityAttribute
        rightMore.visibility = rightMoreVisibilityAttribute
    }

    private fun bindClik(){
        leftIcon.setOnClickListener(this)
        rightHome.setOnClickListener(this)
        rightSearch.setOnClickListener(this)
        rightMore.setOnClickListener(this)
    }

    fun setIcon(iconUrl:String){
        // Crops the downloaded image to a circle and resizes it to 100 by 100 pixels; it replaces
        // the icon set in setConfig once the load completes.
        val op = RequestOptions.circleCropTransform().override(100, 100)
        Glide.with(context)
                .load(iconUrl)
                .apply(op)
                .into(leftIcon)
    }

    override fun onClick(v: View?) {
        if (null == v)
            // A null view is rejected with an exception instead of being ignored.
            throw NullPointerException()
        // The left text and centre title get no listener, so only these four ids arrive here; with
        // no listener set, each branch does nothing.
        when(v.id){
            R.id.commen_view_title_icon_left -> titleClikListener?.onLeftIconClik()
            R.id.commen_view_title_right_more -> titleClikListener?.onRightMoreClik()
            R.id.commen_view_title_right_search -> titleClikListener?.onRightSearchClik()
            R.id.commen_view_title_right_home -> titleClikListener?.onRightHomeClik()
        }
    }

    interface TitleClikListen{
        fun onLeftIconClik()
        fun onRightSearchClik()
        fun onRightHomeClik()
        /**
         * Has an empty default body, so an implementer needs to override only the other three
         * methods.
         */
        fun onRightMoreClik() {}
    }
}
