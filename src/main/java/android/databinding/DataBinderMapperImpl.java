package android.databinding;

/**
 * Data binding glue that the binding compiler writes: DataBindingUtil creates this class by name.
 * It registers the app's mapper, android.databinding.e_2, found by its class name (the runtime's
 * addMapper(String) takes a feature package and looks for its DataBinderMapperImpl, so it can't
 * name e_2), and leaves it out while the class isn't in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("android.databinding.e_2").newInstance());
        } catch (ReflectiveOperationException notInTheBuild) {
            // no app layout has a binding until e_2 is in
        }
    }
}
