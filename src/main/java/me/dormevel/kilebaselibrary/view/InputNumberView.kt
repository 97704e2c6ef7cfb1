/*
 * A counter widget that holds one integer and shows it in an edit field between reduce and add
 * buttons, reporting every change through onInputNumberChanged. The buttons step currentNumber
 * only when predicate() allows it and the new value stays within minNumber..maxNumber. Typed edits
 * pass InputFilterMinMax first, then the watcher parses the text into currentNumber. The observer
 * on currentNumber then rewrites the field with that watcher detached; it finds the watcher in the
 * field's tag.
 */
package me.dormevel.kilebaselibrary.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import java.util.regex.Pattern
import kotlin.properties.Delegates
import me.dormevel.kilebaselibrary.R

class InputNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var minNumber: Int = NUMBER_MIN
    var maxNumber: Int = NUMBER_MAX
    /**
     * Starts at minNumber's value at construction (0), and the observer does not run for that
     * first value. Any later assignment rewrites the field and puts the cursor at the end.
     */
    var currentNumber: Int by Delegates.observable(minNumber) { _, _, new ->
        // Detach the watcher while updating the text so it does not fire again
        val watcher = findViewById<EditText>(R.id.etInputNumber).tag as? TextWatcher
        watcher?.let { findViewById<EditText>(R.id.etInputNumber).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.etInputNumber).setText(new.toString())
        findViewById<EditText>(R.id.etInputNumber).setSelection(new.toString().length)
        watcher?.let { findViewById<EditText>(R.id.etInputNumber).addTextChangedListener(it) }
    }
    var onInputNumberChanged: (Int) -> Unit = {}
    var predicate: () -> Boolean = { true }

    companion object {
        const val NUMBER_MAX = 100000
        const val NUMBER_MIN = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_input_number, this, true)
        findViewById<TextView>(R.id.tvReduce).setOnClickListener {
            // Example: with currentNumber 0 and minNumber 0, 0 - 1 < 0, so the click does nothing
            // and no callback fires.
            if (predicate() && currentNumber - 1 >= minNumber) {
                currentNumber--
                onInputNumberChanged(currentNumber)
            }
        }
        // Because of this filter, the watcher only sees text that is in range, empty, or has no
        // digits.
        findViewById<EditText>(R.id.etInputNumber).filters = arrayOf(InputFilterMinMax())
        findViewById<EditText>(R.id.etInputNumber).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Empty text becomes minNumber; the setter then rewrites the field and moves the
                    // cursor to the end.
                    currentNumber = try {
                        s.toString().toInt()
                    } catch (e: NumberFormatException) {
                        minNumber
                    }
                    onInputNumberChanged(currentNumber)
                }
            }.apply {
                // Stores the watcher in the tag so the currentNumber observer can detach and
                // reattach it.
                findViewById<EditText>(R.id.etInputNumber).tag = this
            })
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            if (predicate() && currentNumber + 1 <= maxNumber) {
                currentNumber++
                onInputNumberChanged(currentNumber)
            }
        }
    }

    inner class InputFilterMinMax : InputFilter {

        /**
         * Returning null keeps the edit as typed; returning "" drops the typed piece. Example:
         * "10000" plus a typed "5" gives 100005, which is above 100000, so a toast shows and the
         * digit is dropped.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // The text the edit would produce: dest with dstart..dend replaced by the typed piece,
            // checked against the view's current bounds.
            val text = dest.toString().replaceRange(dstart, dend, source.toString().substring(start, end))
            // Non-digits are stripped before parsing, so any minus sign is ignored here.
            val keep = Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim()
            try {
                if (isInRange(minNumber, maxNumber, keep.toInt())) {
                    return null
                }
            } catch (nfe: NumberFormatException) {
                // Reached when no digits remain or the digits exceed Int range.
                return ""
            }
            ToastUtils.showShort("超过最大可输入值")
            return ""
        }

        /**
         * 判是否在一个范围中,与输入的先后顺序无关
         */
        private fun isInRange(a: Int, b: Int, c: Int): Boolean {
            // Example: isInRange(10, 0, 5) checks 5 in 0..10, which is true.
            return if (b > a) c in a..b else c in b..a
        }
    }
}
