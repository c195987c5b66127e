package com.google.firebase.icing;

public final class R {

  private R() {}

  public static final class attr {
    public static final int contentProviderUri = 0x7f040139;

    public static final int corpusId = 0x7f04014a;

    /** A version number to associate with this corpus. */
    public static final int corpusVersion = 0x7f04014b;

    public static final int allowShortcuts = 0x7f040035;

    public static final int defaultIntentAction = 0x7f040188;

    public static final int defaultIntentActivity = 0x7f040189;

    public static final int defaultIntentData = 0x7f04018a;

    public static final int searchEnabled = 0x7f0403f9;

    public static final int searchLabel = 0x7f0403fc;

    public static final int settingsDescription = 0x7f040409;

    public static final int sectionId = 0x7f040400;

    public static final int noIndex = 0x7f040387;

    public static final int subsectionSeparator = 0x7f04044e;

    public static final int indexPrefixes = 0x7f04024b;

    public static final int sectionWeight = 0x7f040402;

    public static final int schemaOrgProperty = 0x7f0403ee;

    public static final int sectionFormat = 0x7f0403ff;

    public static final int sectionContent = 0x7f0403fe;

    public static final int sectionType = 0x7f040401;

    /** The value of a param. */
    public static final int paramValue = 0x7f0403a6;

    public static final int semanticallySearchable = 0x7f040408;

    public static final int sourceClass = 0x7f04042d;

    public static final int userInputValue = 0x7f0404f9;

    /** The name of a param. */
    public static final int paramName = 0x7f0403a5;

    public static final int documentMaxAgeSecs = 0x7f04019a;

    public static final int userInputSection = 0x7f0404f7;

    public static final int userInputTag = 0x7f0404f8;

    public static final int trimmable = 0x7f0404e4;

    public static final int schemaOrgType = 0x7f0403ef;

    public static final int featureType = 0x7f0401f3;

    public static final int inputEnabled = 0x7f040252;

    public static final int perAccountTemplate = 0x7f0403af;

    public static final int toAddressesSection = 0x7f0404c4;

    private attr() {}
  }

  public static final class id {
    public static final int contact = 0x7f0a01fe;
    public static final int date = 0x7f0a0232;
    public static final int demote_common_words = 0x7f0a026d;
    public static final int demote_rfc822_hostnames = 0x7f0a026e;
    public static final int email = 0x7f0a02f0;
    public static final int html = 0x7f0a03d0;
    public static final int icon_uri = 0x7f0a03dc;
    public static final int index_entity_types = 0x7f0a0402;
    public static final int instant_message = 0x7f0a040d;
    public static final int intent_action = 0x7f0a0411;
    public static final int intent_activity = 0x7f0a0412;
    public static final int intent_data = 0x7f0a0413;
    public static final int intent_data_id = 0x7f0a0414;
    public static final int intent_extra_data = 0x7f0a0415;
    public static final int large_icon_uri = 0x7f0a0449;
    public static final int match_global_nicknames = 0x7f0a04c1;
    public static final int omnibox_title_section = 0x7f0a05a8;
    public static final int omnibox_url_section = 0x7f0a05a9;
    public static final int plain = 0x7f0a063d;
    public static final int rfc822 = 0x7f0a06d9;
    public static final int text1 = 0x7f0a0832;
    public static final int text2 = 0x7f0a0833;
    public static final int thing_proto = 0x7f0a089b;
    public static final int url = 0x7f0a093f;

    private id() {}
  }

  public static final class styleable {

    public static final int[] FeatureParam = {
      0x7f0403a5, 0x7f0403a6
    };

      public static final int FeatureParam_paramValue = 0x00000001;

      public static final int FeatureParam_paramName = 0x00000000;

    public static final int[] SectionFeature = {
      0x7f0401f3
    };

      public static final int SectionFeature_featureType = 0x00000000;

    public static final int[] GlobalSearchSection = {
      0x7f0403fe, 0x7f040401
    };

      public static final int GlobalSearchSection_sectionContent = 0x00000000;

      public static final int GlobalSearchSection_sectionType = 0x00000001;

    public static final int[] Section = {
      0x7f04024b, 0x7f040387, 0x7f0403ee, 0x7f0403ff, 0x7f040400, 0x7f040402, 0x7f04044e
    };

      public static final int Section_sectionFormat = 0x00000003;

      public static final int Section_sectionId = 0x00000004;

      public static final int Section_indexPrefixes = 0x00000000;

      public static final int Section_subsectionSeparator = 0x00000006;

      public static final int Section_sectionWeight = 0x00000005;

      public static final int Section_schemaOrgProperty = 0x00000002;

      public static final int Section_noIndex = 0x00000001;

    public static final int[] GlobalSearchCorpus = {
      0x7f040035
    };

      public static final int GlobalSearchCorpus_allowShortcuts = 0x00000000;

    public static final int[] AppDataSearch = {
    };

    public static final int[] IMECorpus = {
      0x7f040252, 0x7f04042d, 0x7f0404c4, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9
    };

      public static final int IMECorpus_toAddressesSection = 0x00000002;

      public static final int IMECorpus_userInputTag = 0x00000004;

      public static final int IMECorpus_userInputSection = 0x00000003;

      public static final int IMECorpus_userInputValue = 0x00000005;

      public static final int IMECorpus_inputEnabled = 0x00000000;

      public static final int IMECorpus_sourceClass = 0x00000001;

    public static final int[] Corpus = {
      0x7f040139, 0x7f04014a, 0x7f04014b, 0x7f04019a, 0x7f0403af, 0x7f0403ef, 0x7f040408, 0x7f0404e4
    };

      public static final int Corpus_corpusId = 0x00000001;

      public static final int Corpus_trimmable = 0x00000007;

      public static final int Corpus_contentProviderUri = 0x00000000;

      public static final int Corpus_corpusVersion = 0x00000002;

      public static final int Corpus_documentMaxAgeSecs = 0x00000003;

      public static final int Corpus_semanticallySearchable = 0x00000006;

      public static final int Corpus_schemaOrgType = 0x00000005;

      public static final int Corpus_perAccountTemplate = 0x00000004;

    public static final int[] GlobalSearch = {
      0x7f040188, 0x7f040189, 0x7f04018a, 0x7f0403f9, 0x7f0403fc, 0x7f040409
    };

      public static final int GlobalSearch_defaultIntentActivity = 0x00000001;

      public static final int GlobalSearch_searchEnabled = 0x00000003;

      public static final int GlobalSearch_defaultIntentAction = 0x00000000;

      public static final int GlobalSearch_searchLabel = 0x00000004;

      public static final int GlobalSearch_defaultIntentData = 0x00000002;

      public static final int GlobalSearch_settingsDescription = 0x00000005;

    private styleable() {}
  }
}
