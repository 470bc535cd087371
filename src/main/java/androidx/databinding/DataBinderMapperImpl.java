// What the data-binding annotation processor generates: the library's mapper and the app's.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * Package-private, so only classes in androidx.databinding can create it.
     */
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.main.drinsta.DataBinderMapperImpl());
    }
}
