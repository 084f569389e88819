/*
 * Compound settings row that inflates item_settings into itself and fills its icon and label from
 * SettingsView XML attributes. Each constructor calls init first, because tvLabel and ivIcon are
 * lateinit and are only assigned there.
 */
package com.valtavo.fastestvpnservice.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtavo.fastestvpnservice.R

class SettingsView : ConstraintLayout {

    lateinit var ivIcon: ImageView

    lateinit var tvLabel: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()

        val arr = context.obtainStyledAttributes(attrs, R.styleable.SettingsView)

        // Attributes are read by index, so index 1 must be the label and index 0 the drawable in
        // the SettingsView styleable. A missing attribute yields null, which leaves the label
        // empty and the icon blank.
        val label = arr.getString(1)
        val drawable = arr.getDrawable(0)

        tvLabel.text = label
        ivIcon.setImageDrawable(drawable)

        // The typed array must be recycled once its values have been read.
        arr.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs) {
        init()
        val arr = context.obtainStyledAttributes(attrs, R.styleable.SettingsView)

        val label = arr.getString(1)
        val drawable = arr.getDrawable(0)

        tvLabel.text = label
        ivIcon.setImageDrawable(drawable)

        arr.recycle()
    }

    private fun init() {
        inflate(context, R.layout.item_settings, this)

        // The !! turns a layout that lacks these ids into an immediate NullPointerException.
        tvLabel = findViewById<TextView>(R.id.tvLabel)!!
        ivIcon = findViewById<ImageView>(R.id.ivIcon)!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

}
