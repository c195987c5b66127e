/*
 * Resolves a project policy from a code, a free-text name input, a country or a schedule group tag
 * by scanning one shared list that the companion object fills once. Every instance reads that same
 * list. When several policies match a single-result lookup, registration order decides which one
 * is returned. A null argument returns null or an empty list before any scan.
 */
package com.zallavia.multiplatform.policy.project

class ProjectPolicyFactory {

    /**
     * Compares by string equality with each policy's code and returns the first match in
     * registration order, or null when none matches.
     */
    fun getByCode(code: String?) : ProjectPolicy? {
        if (code == null) {
            return null
        }
        return values.find {
            it.code == code
        }
    }

    /**
     * Leaves matching to each policy's isInputContainsName and returns the first policy in
     * registration order that accepts the input.
     */
    fun getForNameInput(input: String?): ProjectPolicy? {
        if (input == null) {
            return null
        }
        return values.find {
            it.isInputContainsName(input)
        }
    }

    /**
     * Unlike the other lookups, this collects every matching policy in registration order; no
     * match gives an empty list, never null.
     */
    fun getByCountry(country: String?) : List<ProjectPolicy> {
        if (country == null) {
            return emptyList()
        }

        val result = mutableListOf<ProjectPolicy>()
        values.forEach {
            if (it.hasCountry(country)) {
                result.add(it)
            }
        }

        return result
    }

    /**
     * Returns the first policy, in registration order, that reports the tag.
     */
    fun getByScheduleGroupTag(tag: String?) : ProjectPolicy? {
        if (tag == null) {
            return null
        }

        return values.find {
            it.hasScheduleGroupTag(tag)
        }
    }

    companion object {
        private val values = ArrayList<ProjectPolicy>()

        // Need to make sure that all of your policies are assigned in here :)
        init {
            values.add(ProjectPolicy.Cosentyx)
            values.add(ProjectPolicy.CosentyxBrazil)
            values.add(ProjectPolicy.Mayzent)
            values.add(ProjectPolicy.Onclegen)
            values.add(ProjectPolicy.FeaturesTest)
            values.add(ProjectPolicy.EdhCovid19)
            values.add(ProjectPolicy.Imbruvica)
            values.add(ProjectPolicy.Tecfidera)
            values.add(ProjectPolicy.Austedo)
            values.add(ProjectPolicy.Dupixent)
            values.add(ProjectPolicy.Kesimpta)
            values.add(ProjectPolicy.Briviact)
            values.add(ProjectPolicy.Vimpat)
            values.add(ProjectPolicy.Adbry)
            values.add(ProjectPolicy.Aduhelm)
            values.add(ProjectPolicy.Yupelri)
            values.add(ProjectPolicy.Kerendia)
            values.add(ProjectPolicy.Jardiance)
            values.add(ProjectPolicy.TakedaUs)
            values.add(ProjectPolicy.TakedaGermany)
            values.add(ProjectPolicy.TakedaAustria)
            values.add(ProjectPolicy.Pradaxa)
            values.add(ProjectPolicy.Gilead)
            values.add(ProjectPolicy.MerckRussia)
            values.add(ProjectPolicy.MerckBrazil)
            values.add(ProjectPolicy.MerckMexico)
            values.add(ProjectPolicy.Nordocet)
        }
    }
}
