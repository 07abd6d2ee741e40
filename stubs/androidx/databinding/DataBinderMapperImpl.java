package androidx.databinding;

/**
 * Stand-in for the mapper that the data-binding build step generates in this package (part N): it
 * merges the app's own mapper, com.bellazo.android.DataBinderMapperImpl, and those it depends on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bellazo.android.DataBinderMapperImpl());
    }
}
