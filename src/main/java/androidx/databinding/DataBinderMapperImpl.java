package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads, as the databinding compiler writes it: it adds
 * the app module's mapper, which brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zallavia.android.maestrolink.DataBinderMapperImpl());
  }
}
