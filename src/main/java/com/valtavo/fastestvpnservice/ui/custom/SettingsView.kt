/*
 * A settings row that inflates a layout holding a label and an icon into itself, then fills them
 * from XML attributes. Each constructor runs init first to inflate the layout and look up both
 * child views, and only then reads the styled attributes.
 */
package com.valtavo.fastestvpnservice.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtavo.fastestvpnservice.R

class SettingsView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()

        // Index 1 supplies the label text and index 0 the icon drawable; both are read before
        // recycle releases the typed array.
        context.obtainStyledAttributes(attrs, R.styleable.SettingsView).apply {
            val labelText = getString(1)
            val getIconDrawable = getDrawable(0)
            tvLabel.text = labelText
            ivIcon.setImageDrawable(getIconDrawable)
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs) {
        init()

        context.obtainStyledAttributes(attrs, R.styleable.SettingsView).apply {
            val labelText = getString(1)
            val getIconDrawable = getDrawable(0)
            tvLabel.text = labelText
            ivIcon.setImageDrawable(getIconDrawable)
            recycle()
        }
    }

    /**
     * Both fields are assigned in init, and reading either one before init has run throws.
     */
    lateinit var tvLabel: TextView
    lateinit var ivIcon: ImageView

    /**
     * The children are attached directly under this view; the !! checks make construction fail if
     * the layout lacks either id.
     */
    private fun init() {
        inflate(context, R.layout.item_settings, this)
        tvLabel = findViewById<TextView>(R.id.tvLabel)!!
        ivIcon = findViewById<ImageView>(R.id.ivIcon)!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
