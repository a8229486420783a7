// Stand-in for the app-level mapper that the binding compiler generates in androidx.databinding: it
// registers the app's own mapper, whose dependencies bring in the mappers of the other modules.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.prinetra.yyxyshcool.DataBinderMapperImpl());
    }
}
