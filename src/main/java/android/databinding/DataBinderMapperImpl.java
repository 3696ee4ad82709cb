package android.databinding;

/**
 * Data binding glue that the binding compiler writes: DataBindingUtil creates this class by name.
 * It registers the app's mapper, android.databinding.AppDataBinderMapper (addMapper(String) would look for a
 * feature module's DataBinderMapperImpl in the package named).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
