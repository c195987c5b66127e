package com.zallavia.multiplatform.policy.model

/**
 * Defines behavior for med category.
 */
interface MesMedicinePolicy {
    // ******** DOSAGE BEHAVIOR ********

    /** set dose description behavior */
    val dosage: MesDosageRule

    /**  locks the quantity */
    val lockDoseQuantity: Boolean

    /** format to display on the quantity.
    e.g. %@ ml, %@ ml/kg, %@ puff(s) */
    val consumptionFormat: String?

    /** Determines if dosage should multiply by quantity.
     * e.g. if 1 pill is 100 mg, if the user selects 2 pills
     * if true, we should send out 200 mg. */
    val shouldMultiplyDosageByQuantity: Boolean

    // ******** EDIT SCREEN BEHAVIOR ********

    /** Determines if refill sections should be shown */
    val showRefill: Boolean

    /** Determines if hide refill sections only when there is no reminder */
    val hideRefillSectionIfNoReminder: Boolean

    /** Determines if the Add Dose section should be visible.
     * it allows the user to add additional doses to the med. */
    val showAddDose: Boolean

    /** Determines if the edit button is available. */
    val showEdit: Boolean

    // ******** APPEARANCE BEHAVIOR ********

    /** defines the look and feel of the med*/
    val appearance: MesAppearanceRule

    // ******** SCHEDULE BEHAVIOR ********

    /** defines the result set and order of schedule rule selection. */
    val scheduleRules: MesScheduleRules

    /** min number of times a day that is allowed */
    val minTimesADay: Int

    /** max number of times a day that is allowed */
    val maxTimesADay: Int

    /** quantity to be taken at every reminder */
    val quantityPerReminder: Int

    /** defines if the food icon should be visible */
    val foodInstructions: MesFoodInstructionRule

    // ******** AUTOCOMPLETE BEHAVIOR ********

    /** defines the behavior after an autocomplete choice is made */
    val autocomplete: MesAutocompleteRule

    /** determines whether we should keep the tags on termination of instructions */
    val resetTagsOnTermination: Boolean

    /**
     * Options offered when editing the med; a list, so order and duplicates are kept as given.
     */
    val editOptions: List<MesEditMedOption>

    /**
     * Null means no resume options are defined, which differs from an empty list.
     */
    val resumeOptions: List<MesEditMedOption>?

    // ******** MED INFO SCREEN BEHAVIOR ********

    /** defines the options and editability for the MedInfo dialog */
    val medInfoScreen: MesMedInfoScreen

    /**
     * When true, adding a med that duplicates an existing one should be blocked.
     */
    val preventMedDuplication: Boolean

    val hideDeleteOnTakeDialog: Boolean

    /**
     * Null means no custom name is given for the add-med confirmation.
     */
    val customMedNameOnAddMedConfirmation: String?

    val rescheduleOnlyTime: Boolean

    /**
     * Controls whether custom item instructions are shown for this med.
     */
    val showCustomItemInstructions: Boolean

    val hideSubtitleInMedications: Boolean

    /**
     * Selects whether scheduling for this med goes through the Kotlin scheduler.
     */
    val useKotlinScheduler: Boolean

    /**
     * Marks the med as a titration med.
     */
    val isTitrationMed: Boolean

    val allowDirectUpdateStockEdit: Boolean

    /** Used for the interactions feature, for meds with a custom extId */
    val showInteractionsForCustomExtId: Boolean

    /**
     * Optional tag for this policy; null when none is set.
     */
    val tag: String?
}
