/*
 * Chooses the text strategy for one group by asking each known generator, in a fixed order,
 * whether the group belongs to it.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup

class TextMedPicker(
    private val clientInterop: ClientInterop,
    private val group: MesGroup
) {
    fun pickMedTextGenerator(): MedTextGenerator? {
        // All fourteen generators are constructed on each call, before any is tested.
        val listOfStrategies = listOf(
            MayzentTextGenerator(clientInterop),
            TecfideraTextGenerator(clientInterop),
            DupixentTextGenerator(clientInterop),
            KesimptaTextGenerator(clientInterop),
            BriviactTabletTextGenerator(clientInterop),
            BriviactOralTextGenerator(clientInterop),
            VimpatTabletTextGenerator(clientInterop),
            VimpatOralTextGenerator(clientInterop),
            AdbryTextGenerator(clientInterop),
            AduhelmTextGenerator(clientInterop),
            YupelriTextGenerator(clientInterop),
            KerendiaTextGenerator(clientInterop),
            CosentyxBrazilTextGenerator(clientInterop),
            JardianceTextGenerator(clientInterop),
        )

        // find returns the first match, so list order decides which strategy wins when several
        // match the same group, and null when none does.
        return listOfStrategies.find { it.isCorrectStrategy(group) }
    }
}
