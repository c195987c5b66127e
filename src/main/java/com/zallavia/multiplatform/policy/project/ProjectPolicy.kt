/*
 * Defines a closed set of per-project configuration singletons, plus the checks that match free
 * text, country codes, schedule group tags and medicine identifiers against a project's values.
 * Each nested object supplies its code, name list, country list and two flags, and may also
 * override the medicine identifier list and the room properties. The helper methods are final and
 * defined once in the base class, so they behave the same for every project and read only those
 * values. A project has a room exactly when its room properties are non-null. The medicine policy
 * lookup passes the project itself, with an identifier, to a factory.
 */
package com.zallavia.multiplatform.policy.project

import com.zallavia.multiplatform.policy.medicine.MesMedicinePolicyFactory
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy

/**
 * Sealed, so a `when` over a ProjectPolicy can cover its subtypes exhaustively without an else
 * branch.
 */
sealed class ProjectPolicy {

    // Project code
    abstract val code : String

    abstract val securedCode : String

    /**
     * Read only by isInputContainsName, which treats each entry as a case-insensitive substring;
     * an empty list makes that check false for every input.
     */
    abstract val nameList : List<String>

    /**
     * Compared by hasCountry with exact, case-sensitive equality, so "us" does not match "US"; an
     * empty list means no country restriction at all.
     */
    abstract val countryList : List<String>

    abstract val isPreventMedDuplication : Boolean

    abstract val isBlockOfflineAddMed : Boolean

    /**
     * Empty by default, so hasMedId returns false unless a project overrides this list.
     */
    open val medExtIdList : List<String> = listOf()

    /**
     * Recomputed on each read from roomProperties, so it follows whatever a subclass overrides;
     * objects that leave roomProperties at its default report false.
     */
    val hasRoom : Boolean
        get() = roomProperties != null

    /**
     * Null by default; a project opts into a room by overriding this with a non-null value.
     */
    open val roomProperties : RoomProperties? = null

    /**
     * Hands this project, not just its code, to the factory; the medicine identifier may be null
     * and the result is nullable.
     */
    fun getMedicinePolicy(medExtId: String?): MesMedicinePolicy? = MesMedicinePolicyFactory.get(this, medExtId)

    // Contains any of Medicine names
    fun isInputContainsName(input : String?): Boolean {
        // A null input never matches, even for a project with names.
        if (input == null) return false
        // Matches when any name appears anywhere in the input, ignoring case: "Cosentyx 150 mg
        // pen" contains "cosentyx" and returns true. Returns false when nameList is empty.
        return nameList.any { input.contains(it, true) }
    }

    fun hasCountry(country : String) : Boolean {
        // The empty-list check comes first, so projects with no countries accept every code,
        // including an empty string.
        return countryList.isEmpty() || countryList.contains(country)
    }

    fun hasScheduleGroupTag(tag:String?): Boolean {
        // A missing tag never belongs to any project.
        if(tag == null) return false
        // The whole project code must appear inside the tag, ignoring case; a tag
        // "group_novartis_us_cos_a" matches code "NOVARTIS_US_COS". The tag may carry other text
        // around the code.
        return tag.contains(code,true)
    }

    /**
     * A null identifier matches nothing.
     */
    fun hasMedId(medId:String?): Boolean {
        if(medId == null) return false
        // True when any configured entry occurs inside medId, ignoring case, so "US:TAKEDA"
        // matches the entry "us:takeda". With the default empty list, any() returns false.
        return medExtIdList.any{medId.contains(it,true)}
    }

    /**
     * US-only project with two names; both flags are set, and it defines a room that also sets a
     * theme and an initial page.
     */
    object Cosentyx : ProjectPolicy() {
        override val code: String = "NOVARTIS_US_COS"

        override val securedCode: String = "4WD6UGG"

        override val nameList: List<String> = listOf("cosentyx", "secukinumab")

        override val countryList: List<String> = listOf("US")

        override val isPreventMedDuplication: Boolean = true

        override val isBlockOfflineAddMed : Boolean = true

        override val roomProperties : RoomProperties = object: RoomProperties {
            override val navigationBarTitle: String = "Cosentyx"

            override val navigationBarIconActive: String = "ic_cosentyx_active"

            override val navigationBarIconInactive: String = "ic_cosentyx_inactive"

            override val theme : String = "cosentyx"

            override val initialPage : String = "cosentyx"
        }
    }

    /**
     * Shares its name list with the project above, so isInputContainsName is true for the same
     * inputs in both; only hasCountry ("BR" versus "US") and the code tell them apart. It
     * overrides no room properties, so hasRoom is false.
     */
    object CosentyxBrazil : ProjectPolicy() {
        override val code: String = "NOVARTIS_BR_COS"

        override val securedCode: String = "178B74B8"

        override val nameList: List<String> = listOf("cosentyx", "secukinumab")

        override val countryList: List<String> = listOf("BR")

        override val isPreventMedDuplication: Boolean = true

        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * An empty country list makes hasCountry true for every country. Both flags are off, and the
     * room sets every member that the other rooms here set.
     */
    object Onclegen : ProjectPolicy() {
        override val code: String = "ONCLE_DEMO"

        override val securedCode: String = "719B98CC"

        override val nameList: List<String> = listOf("onclegen")

        override val countryList: List<String> = listOf()

        override val isPreventMedDuplication: Boolean = false

        override val isBlockOfflineAddMed : Boolean = false

        override val roomProperties : RoomProperties = object: RoomProperties {
            override val navigationBarTitle: String = "Onclegen"

            override val navigationBarIconActive: String = "ic_nav_onclegen_active_4"

            override val navigationBarIconInactive: String = "ic_nav_onclegen"

            override val theme : String = "onclegen"

            override val initialPage : String = "onclegen"
        }
    }

    /**
     * With no names, isInputContainsName is always false; with no countries, hasCountry is always
     * true. Its room overrides only the title and the two icons and reuses the icon names of the
     * project above.
     */
    object FeaturesTest : ProjectPolicy() {
        override val code: String = "FEATURES_TEST"

        override val securedCode: String = "J6C2KJJ"

        override val nameList: List<String> = listOf()

        override val countryList: List<String> = listOf()

        override val isPreventMedDuplication: Boolean = false

        override val isBlockOfflineAddMed : Boolean = false

        override val roomProperties : RoomProperties = object: RoomProperties {
            override val navigationBarTitle: String = "Feature test"

            override val navigationBarIconActive: String = "ic_nav_onclegen_active_4"

            override val navigationBarIconInactive: String = "ic_nav_onclegen"
        }
    }

    /**
     * Same empty name and country lists as the project above, so the same always-false and
     * always-true results apply. Its room sets a theme but no initial page.
     */
    object EdhCovid19  : ProjectPolicy() {
        override val code: String = "EDH_COVID19"

        override val securedCode: String = "ZYWPKKJJ"

        override val nameList: List<String> = listOf()

        override val countryList: List<String> = listOf()

        override val isPreventMedDuplication: Boolean = false

        override val isBlockOfflineAddMed : Boolean = false

        override val roomProperties : RoomProperties = object: RoomProperties {
            override val navigationBarTitle: String = "COVID-19"

            override val navigationBarIconActive: String = "ic_nav_covid_19_active"

            override val navigationBarIconInactive: String = "ic_nav_covid_19"

            override val theme : String = "everydayhealth"
        }
    }

    /**
     * US-only with two names and both flags on; its room overrides every member that the first
     * project's room overrides.
     */
    object Mayzent : ProjectPolicy() {
        override val code: String = "NOVARTIS_US_MAY"
        override val securedCode: String = "SCKQN7GG"
        override val nameList: List<String> = listOf("mayzent", "siponimod")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "Mayzent"
                override val navigationBarIconActive: String = "ic_mz_nav_bar_icon_active"
                override val navigationBarIconInactive: String = "ic_mz_nav_bar_icon_disabled"
                override val theme : String = "mayzent"
                override val initialPage : String = "mayzent_page"
            }
    }

    /**
     * Duplication prevention is off while offline adding is blocked. Its room sets a theme but no
     * initial page.
     */
    object Imbruvica : ProjectPolicy() {
        override val code: String = "PCYC_US_IMB"
        override val securedCode: String = "FF3DCAOO"
        override val nameList: List<String> = listOf("imbruvica", "iburtinib")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "Imbruvica"
                override val navigationBarIconActive: String = "ic_nav_imbruvica_active"
                override val navigationBarIconInactive: String = "ic_nav_imbruvica"
                override val theme : String = "imbruvica"
            }
    }

    /**
     * No room override, so hasRoom is false; the single name is matched as a case-insensitive
     * substring.
     */
    object Tecfidera : ProjectPolicy() {
        override val code: String = "BIOGEN_US_TEC"
        override val securedCode: String = "Y07N3VWW"
        override val nameList: List<String> = listOf("tecfidera")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * Like the project above, it has no room. Only offline adding is blocked.
     */
    object Austedo : ProjectPolicy() {
        override val code: String = "TEVA_US_1"
        override val securedCode: String = "7RFFFN33"
        override val nameList: List<String> = listOf("austedo", "deutetrabenazine")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * Duplication prevention is on but offline adding is allowed. The room title is not the name
     * in nameList, so matching by name and the navigation title are independent.
     */
    object Dupixent : ProjectPolicy() {
        override val code: String = "LASH_US_DUP"
        override val securedCode: String = "5UBCFJUU"
        override val nameList: List<String> = listOf("dupixent")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = false
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "MyWay"
                override val navigationBarIconActive: String =
                    "ic_dupixent_tab_bar_active"
                override val navigationBarIconInactive: String =
                    "ic_dupixent_tab_bar_not_active"
            }
    }

    /**
     * Room with title and icons only, no theme or initial page.
     */
    object Kesimpta : ProjectPolicy() {
        override val code: String = "NOVARTIS_US_KES"
        override val securedCode: String = "02VDCV99"
        override val nameList: List<String> = listOf("kesimpta", "ofatumumab")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "Kesimpta"
                override val navigationBarIconActive: String =
                    "ic_kesimpta_icon_active"
                override val navigationBarIconInactive: String =
                    "ic_kesimpta_icon_disabled"
            }
    }

    /**
     * The navigation title is upper case, while nameList stays lower case; matching ignores case
     * either way.
     */
    object Briviact : ProjectPolicy() {
        override val code: String = "UCB_US_BRI"
        override val securedCode: String = "HO2TSODD"
        override val nameList: List<String> = listOf("briviact")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "BRIVIACT"
                override val navigationBarIconActive: String =
                    "ic_briviact_tab_bar_active"
                override val navigationBarIconInactive: String =
                    "ic_briviact_tab_bar_not_active"
            }
    }

    /**
     * Same flags and room shape as the project above, differing only in its values.
     */
    object Vimpat : ProjectPolicy() {
        override val code: String = "UCB_US_VIM"
        override val securedCode: String = "ZJD8DKEE"
        override val nameList: List<String> = listOf("vimpat")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "VIMPAT"
                override val navigationBarIconActive: String =
                    "ic_vimpat_tab_bar_active"
                override val navigationBarIconInactive: String =
                    "ic_vimpat_tab_bar_not_active"
            }
    }

    /**
     * No room. The second name contains a hyphen and must appear with it for a substring match.
     */
    object Adbry : ProjectPolicy() {
        override val code: String = "LEO_US_ADT"
        override val securedCode: String = "YQ6PAC0M"
        override val nameList: List<String> = listOf("adbry", "tralokinumab-ldrm")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
    }
    /**
     * Its secured code is shorter than those of most other projects here; nothing in this class
     * checks its length.
     */
    object Aduhelm : ProjectPolicy() {
        override val code: String = "BIOGEN_US_ADU"
        override val securedCode: String = "TO87VV"
        override val nameList: List<String> = listOf("aduhelm")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
        override val roomProperties: RoomProperties =
            object : RoomProperties {
                override val navigationBarTitle: String = "ADUHELM"
                override val navigationBarIconActive: String =
                    "ic_aduhelm_tab_bar_active"
                override val navigationBarIconInactive: String =
                    "ic_aduhelm_tab_bar_not_active"
            }
    }

    /**
     * US-only, both flags on and no room, so hasRoom is false.
     */
    object Yupelri : ProjectPolicy() {
        override val code: String = "VIATRIS_US_YUP"
        override val securedCode: String = "MJHU5EWV"
        override val nameList: List<String> = listOf("yupelri", "revefenacin")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * Same shape as the project above: two names, US only, no room.
     */
    object Kerendia : ProjectPolicy() {
        override val code: String = "BAYER_US_KER"
        override val securedCode: String = "1CU7CBHQ"
        override val nameList: List<String> = listOf("kerendia", "finerenone")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * Same shape again; code, names and secured code are the only differences.
     */
    object Jardiance : ProjectPolicy() {
        override val code: String = "LILLYBI_US_JAR"
        override val securedCode: String = "3ED982AB"
        override val nameList: List<String> = listOf("jardiance", "empagliflozin")
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = true
        override val isBlockOfflineAddMed : Boolean = true
    }

    /**
     * The only US project that overrides medExtIdList, so hasMedId can return true for it.
     * "ELSEVIER:40973-1" matches the third entry because case is ignored.
     */
    object TakedaUs : ProjectPolicy() {
        override val code: String = "TAKEDA_US"
        override val securedCode: String = "8N6RW177"
        override val nameList: List<String> = listOf("takeda")
        override val countryList: List<String> = listOf("US")
        override val medExtIdList: List<String> = listOf("us:takeda", "elsevier:6701-1", "elsevier:40973-1")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Shares the name "takeda" with the project above, so text matching alone cannot separate
     * them; the country "DE" and the code can. It keeps the default empty medExtIdList, so
     * hasMedId is always false.
     */
    object TakedaGermany : ProjectPolicy() {
        override val code: String = "TAKEDA_GERMANY"
        override val securedCode: String = "95XW2JVV"
        override val nameList: List<String> = listOf("takeda")
        override val countryList: List<String> = listOf("DE")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Empty name list with a single country: name matching always fails, and hasCountry is true
     * only for "AT".
     */
    object TakedaAustria : ProjectPolicy() {
        override val code: String = "TAKEDA_AUSTRIA"
        override val securedCode: String = "CW6YD533"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("AT")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * No names and US only, so only hasCountry and the code distinguish it.
     */
    object Pradaxa : ProjectPolicy() {
        override val code: String = "PRADAXA_US"
        override val securedCode: String = "4DCW3PVV"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("US")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Same pattern with country "IL": no names, no room, both flags off.
     */
    object Gilead : ProjectPolicy() {
        override val code: String = "GILEAD_IL"
        override val securedCode: String = "7259A4YY"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("IL")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Identified by medicine identifier rather than name; hasMedId is true for any identifier
     * containing "ru:merck", ignoring case.
     */
    object MerckRussia : ProjectPolicy() {
        override val code: String = "MERCK_RU"
        override val securedCode: String = "RC7GLHQQ"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("RU")
        override val medExtIdList: List<String> = listOf("ru:merck")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Same pattern with "br:merck". Country "BR" overlaps with another project above, which
     * hasCountry alone cannot separate.
     */
    object MerckBrazil : ProjectPolicy() {
        override val code: String = "MERCK_BR"
        override val securedCode: String = "7K6Z7LXX"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("BR")
        override val medExtIdList: List<String> = listOf("br:merck")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * Same pattern for "MX", with its own identifier prefix.
     */
    object MerckMexico : ProjectPolicy() {
        override val code: String = "MERCK_MX"
        override val securedCode: String = "BHYS3ZEE"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = listOf("MX")
        override val medExtIdList: List<String> = listOf("mx:merck")
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }

    /**
     * emptyList() behaves like listOf() here: hasCountry is true for every country. Name matching
     * always fails, and the two flags are off.
     */
    object Nordocet : ProjectPolicy() {
        override val code: String = "NORDOCET"
        override val securedCode: String = "XMRZ85II"
        override val nameList: List<String> = listOf()
        override val countryList: List<String> = emptyList()
        override val isPreventMedDuplication: Boolean = false
        override val isBlockOfflineAddMed : Boolean = false
    }
}
