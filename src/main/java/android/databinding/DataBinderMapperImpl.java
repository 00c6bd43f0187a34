package android.databinding;

/**
 * Entry mapper that DataBindingUtil loads by name; it hands every lookup to the app's mapper, which
 * adds the base adapters mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvovan.vibiolegacy.DataBinderMapperImpl());
  }
}
