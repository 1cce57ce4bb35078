/*
 * Builds a centered row of single-character EditText boxes for entering a code, sized and styled
 * from XML attributes or built-in defaults. Typing a character moves focus forward through
 * moveNext. Once the joined text of all boxes reaches inputNum characters, the listener's
 * onComplete receives it. Releasing the delete key calls moveLast, which steps back and empties
 * the previous box. currentId is the shared position that the focus listener, moveNext, moveLast
 * and moveToIndex update and getCurrentEditText reads, and setAutoWidth makes the next measure
 * pass spread the spare width evenly between boxes.
 */
package com.ixbevia.elephent.m_login.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixbevia.appbase.widget.bgabanner.BannerUtil
import com.ixbevia.elephent.m_login.R
import java.lang.reflect.Field

class CodeInputView : FrameLayout {
    /**
     * Also the content length that triggers onComplete.
     */
    private val inputNum: Int // 输入框个数
    private val inputWidth: Int // 输入框宽度
    private val inputHeight: Int // 输入框高度
    private var childPadding: Int = 0
    private val textColor: Int
    private val textSize: Int
    private val editTextBg: Int
    private val inputType: Int
    /**
     * Boxes in left-to-right order, where each list index equals the view id set in initViews.
     */
    private val textViewList: MutableList<EditText>

    private var currentId: Int = 0 // 当前正在编辑的输入框id
    var listener: OnCompleteListener? = null // 监听输入完成回调
    /**
     * One-shot flag that onMeasure clears after the first pass with a positive width, so each
     * setAutoWidth call recomputes margins once.
     */
    private var isAuto: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //自定义属性
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CodeInputView, defStyleAttr, 0
        )

        // The defaults are 6 boxes, 47.5dp square boxes, a 6dp gap, #333333 text, size 24 (applied
        // through the sp-based textSize setter) and numeric input.
        inputNum = a.getInteger(R.styleable.CodeInputView_inputNum, 6)
        inputWidth =
            a.getDimensionPixelSize(R.styleable.CodeInputView_inputWidth, BannerUtil.dipToPx(context, 47.5f))

        // Boxes are always square because no separate height attribute is read.
        inputHeight = inputWidth
        childPadding =
            a.getDimensionPixelSize(R.styleable.CodeInputView_inputPadding, BannerUtil.dipToPx(context, 6f))
        textColor = a.getColor(R.styleable.CodeInputView_inputTxtColor, Color.parseColor("#333333"))
        textSize = a.getInt(R.styleable.CodeInputView_inputTxtSize, 24)
        editTextBg = a.getResourceId(
            R.styleable.CodeInputView_inputBg,
            R.drawable.login_bg_stroke_cfa768_radius_8dp_selector
        )
        inputType = a.getInt(R.styleable.CodeInputView_inputType, InputType.TYPE_CLASS_NUMBER)
        a.recycle()
        // initViews reads every field above, so it must run after they are all assigned.
        textViewList = ArrayList(inputNum)
        initViews()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        textViewList.clear()
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        addView(linearLayout)
        for (i in 0 until inputNum) {
            val editText = EditText(context)
            val params = LinearLayout.LayoutParams(inputWidth, inputHeight)
            // The last box gets no right margin, so the row holds inputNum-1 gaps, e.g. 6 boxes
            // give 5 gaps of childPadding.
            if (i != inputNum - 1) {
                params.rightMargin = childPadding
            }
            params.gravity = Gravity.CENTER
            editText.layoutParams = params
            editText.setTextColor(textColor)
            editText.textSize = textSize.toFloat()
            editText.gravity = Gravity.CENTER
            editText.inputType = inputType
            editText.maxLines = 1
            // Each box holds at most one character, so every non-empty change means a box has just
            // been filled.
            editText.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(1)
            )

            // Sets the cursor drawable through a private TextView field; any failure is caught and
            // printed, and the box keeps its default cursor.
            try {
                val f: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                f.isAccessible = true
                // 通过反射设置自定义光标
                f.set(editText, R.drawable.login_bg_solid_cfa768_radius_1dp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            editText.setBackgroundResource(editTextBg)
            // The first box starts selected so its background shows the active state before any
            // box has focus.
            if (i == 0) {
                editText.isSelected = true
            }

            // The focus listener copies this id into currentId, so ids must match list positions.
            editText.id = i
            // 监听焦点变化事件
            editText.onFocusChangeListener =
                OnFocusChangeListener { v, hasFocus ->
                    v.isSelected = hasFocus
                    if (hasFocus) {
                        currentId = v.id
                    }
                }
            editText.isClickable = false
            editText.isLongClickable = false

            // 监听文本改变事件，内容不为空时跳到下一个输入框，输入框集齐时回调监听方法
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Emptied boxes are ignored here; going back is handled by the key listener.
                    if (s.toString().isNotEmpty()) {
                        moveNext()
                        // The check runs after moveNext; with 6 boxes, filling box 5 leaves focus
                        // in place and hands the 6-character string to onComplete.
                        val editContent = getEditContent()
                        if (editContent.length == inputNum) {
                            listener?.onComplete(editContent)
                        }
                    }
                }
            })

            // 键盘监听事件 删除键 -> 定位到上一个焦点
            editText.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Acting only on key-up handles each press once, and returning false leaves
                    // the event unconsumed.
                    if (event.action == KeyEvent.ACTION_UP) {
                        moveLast()
                    }
                }
                false
            }

            linearLayout.addView(editText)
            textViewList.add(editText)
        }
    }

    // 改变当前焦点
    private fun moveToIndex(index: Int) {
        if (index < 0 && index >= inputNum) {
            return
        }
        // The focus listener also sets currentId when the new box gains focus, which agrees with
        // the value set here.
        val oldIndex = currentId
        currentId = index
        textViewList[currentId].requestFocus()
        textViewList[oldIndex].clearFocus()
    }

    //移动到下一个焦点
    private fun moveNext() {
        val oldIndex = currentId
        // On the last box nothing moves, so currentId stays at inputNum-1.
        if (oldIndex < inputNum - 1) {
            currentId = oldIndex + 1
            textViewList[currentId].requestFocus()
            textViewList[oldIndex].clearFocus()
        }
    }

    //移动到上一个焦点，删除前一个输入框内容
    private fun moveLast() {
        val oldIndex = currentId
        // From box 0 nothing happens; otherwise, e.g. currentId 3 becomes 2 and box 2 is emptied.
        if (oldIndex > 0) {
            currentId = oldIndex - 1
            textViewList[currentId].requestFocus()
            // The emptied text reaches afterTextChanged as an empty value, so focus doesn't jump
            // forward again.
            textViewList[currentId].setText("")
            textViewList[oldIndex].clearFocus()
        }
    }

    /**
     * Only sets the flag; margins change during the measure pass that requestLayout triggers.
     */
    fun setAutoWidth() {
        isAuto = true
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure has run, so measuredWidth is this view's width; assigning child
        // layoutParams in resetMargin requests another layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        if (isAuto && measuredWidth > 0) {
            isAuto = false
            resetMargin(measuredWidth)
        }
    }

    private fun resetMargin(w: Int) {
        if (w > 0) {
            // Example: w=330px, inputWidth=45px, 6 boxes gives wLeft=60 and childPadding=60/5=12,
            // with integer division dropping any remainder; with no spare width or a single box,
            // the margins stay as they were.
            val wLeft = w - inputWidth * inputNum
            if (wLeft > 0 && inputNum > 1) {
                childPadding = wLeft / (inputNum - 1)
                val size = textViewList.size
                for (i in 0 until size) {
                    val view = textViewList[i]
                    val params = view.layoutParams as LinearLayout.LayoutParams
                    // The last box again keeps no right margin.
                    if (i != inputNum - 1) {
                        params.rightMargin = childPadding
                    }
                    params.gravity = Gravity.CENTER
                    view.layoutParams = params
                    params.height = inputHeight
                    params.width = inputWidth
                }
            }
        }
    }

    //清除所有
    fun clearAllText() {
        for (editText in textViewList) {
            // afterTextChanged ignores empty text, so clearing moves no focus.
            editText.setText("")
        }
        moveToIndex(0)
    }

    // 返回输入的内容
    fun getEditContent(): String {
        // Empty boxes add nothing, so boxes '1', '', '3' give "13", and completion only needs the
        // total length to reach inputNum.
        val sb = StringBuilder()
        for (editText in textViewList) {
            sb.append(editText.text)
        }
        return sb.toString()
    }

    /**
     * This has the same effect as assigning the listener property.
     */
    fun setOnCompleteListener(listener: OnCompleteListener?) {
        this.listener = listener
    }

    //输入完成监听接口
    interface OnCompleteListener {
        /**
         * 输入完成
         *
         * @param content 输入的内容
         */
        fun onComplete(content: String)
    }

    fun getEditText(pos: Int): EditText? {
        // pos must be in 0 until inputNum, and null is returned only for an empty list.
        return if (textViewList.isNullOrEmpty()) {
            null
        } else textViewList[pos]
    }

    fun getCurrentEditText(): EditText? {
        // Returns the box at currentId, which is the box most recently focused or moved to.
        return if (textViewList.isNullOrEmpty()) {
            null
        } else textViewList[currentId]
    }

}
