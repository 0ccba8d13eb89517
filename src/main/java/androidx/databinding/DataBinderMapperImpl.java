package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name, as the data-binding compiler writes it: it merges the
 * app's own mapper, which brings in the base adapters' one as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.seldedex.ma2.DataBinderMapperImpl());
  }
}
