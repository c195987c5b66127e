/*
 * Holds the current shape and colour choices of an appearance picker as observable values. Every
 * selection starts at index 2 of each list. Each callback sets a value and its name from the same
 * position, so every value list must line up with its name list. getColors joins the chosen colour
 * names, adding the second colour only for shapes listed in mTwoColorPillsSet.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

class AppearancePresenter(
    val colorList: List<Int>,
    val imagesList: List<Int>,
    private val mColorNameList: List<String>,
    private val mShapeNameList: List<String>,
    private val mTwoColorPillsSet: Set<Int>
) {
    /**
     * Used as an index into every list at construction, so each list needs at least three entries.
     */
    val defaultItem = 2

    val selectedShape = ObservableInt(imagesList[defaultItem])
    val selectedColor = ObservableInt(colorList[defaultItem])
    val selectedCapsuleColor = ObservableInt(colorList[defaultItem]) // applicable for Capsule shape
    val selectedShapeName = ObservableField<String>(mShapeNameList[defaultItem])
    private val selectedColorName = ObservableField<String>(mColorNameList[defaultItem])
    /**
     * Starts null and is set only by onSecondColorSelected.
     */
    private val selectedCapsuleColorName = ObservableField<String>()

    fun onShapeSelected(position: Int) {
        selectedShape.set(imagesList[position])
        selectedShapeName.set(mShapeNameList[position])
    }

    fun onColorSelected(position: Int) {
        selectedColor.set(colorList[position])
        selectedColorName.set(mColorNameList[position])
    }

    fun onSecondColorSelected(position: Int) {
        // A position of -1 stands for no second colour and falls back to index 2.
        val neededColorPosition = if (position == -1) defaultItem else position
        selectedCapsuleColor.set(colorList[neededColorPosition])
        selectedCapsuleColorName.set(mColorNameList[neededColorPosition])
    }

    /**
     * For example, first colour "red" and second "blue" on a two-colour shape give "red_blue". On
     * any other shape, or before a second colour is chosen, the result is just "red".
     */
    fun getColors(): String {
        val colorFirst = selectedColorName.get()
        val colorSecond =
            if (mTwoColorPillsSet.contains(selectedShape.get())) selectedCapsuleColorName.get() else null

        return colorSecond?.let { colorFirst + "_$it" } ?: colorFirst!!
    }
}
