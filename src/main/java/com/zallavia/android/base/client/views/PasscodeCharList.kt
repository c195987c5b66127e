/*
 * Holds a fixed number of passcode slots and a cursor that counts how many are typed, so slots
 * fill and empty strictly from the front. setNextCharTyped and onBackPress move the cursor one
 * step and report whether they could, and clear resets everything.
 */
package com.zallavia.android.base.client.views

class PasscodeCharList(length: Int) : Iterable<PasscodeChar> {
    private val passcodeCharList = List<PasscodeChar>(length, { PasscodeChar() })
    private var iteratorPosition = 0

    override fun iterator(): Iterator<PasscodeChar> {
        // Iteration ignores the cursor and walks all slots from the first.
        return passcodeCharList.listIterator()
    }

    fun onBackPress(): Boolean {
        var handled = false
        if (iteratorPosition > 0) {
            // Pre-decrement targets the last typed slot; with the cursor at 2, slot 1 is cleared
            // and the cursor becomes 1.
            passcodeCharList[--iteratorPosition].isTyped = false
            handled = true
        }

        return handled
    }

    fun setNextCharTyped(): Boolean {
        var filled = false
        if (iteratorPosition < passcodeCharList.size) {
            passcodeCharList[iteratorPosition++].isTyped = true
            filled = true
        }

        return filled
    }

    fun clear() {
        passcodeCharList.forEach { it.isTyped = false }
        iteratorPosition = 0
    }
}
