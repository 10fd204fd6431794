/*
 * Stand-in for the class that the data binding annotation processor generates in a Gradle build
 * (no processor runs here): DataBindingUtil builds it in its static initializer and asks it for
 * the binding of each bound layout. It holds the app's mapper, which brings the library's own.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norsadex.connect2mydoctorpatient.DataBinderMapperImpl());
    }
}
