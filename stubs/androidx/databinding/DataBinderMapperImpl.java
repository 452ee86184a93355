// Stand-in for the mapper the data-binding compiler writes for the application module (the
// runtime is not served by any registry): starts from the app's own mapper, which brings in the
// module mappers it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.elneria.international.DataBinderMapperImpl());
    }
}
