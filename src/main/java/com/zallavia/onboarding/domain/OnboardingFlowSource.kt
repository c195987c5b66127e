/*
 * Names the places an onboarding flow can start from, each carrying the fixed string in attrValue.
 */
package com.zallavia.onboarding.domain

import java.io.Serializable

sealed class OnboardingFlowSource(val attrValue: String) : Serializable {
    object Feed : OnboardingFlowSource("feed")

    object Room : OnboardingFlowSource("room")

    object AddMed : OnboardingFlowSource("add_med")

    object Welcome : OnboardingFlowSource("welcome")

    object Push: OnboardingFlowSource("push")

    object External: OnboardingFlowSource("external")

    /**
     * The trigger is appended after "hook:", so Hook("start") has attrValue "hook:start".
     */
    data class Hook(val trigger: String) : OnboardingFlowSource("hook:$trigger")
}
