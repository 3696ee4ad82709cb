package android.databinding;

/**
 * Data binding glue that the binding compiler writes: DataBindingUtil creates this class by name.
 * It registers the app's mapper, android.databinding.e_2, by name: the runtime loads it when a
 * binding is first asked for, and leaves it out while the class isn't in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("android.databinding.e_2");
    }
}
