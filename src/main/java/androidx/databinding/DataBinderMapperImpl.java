/*
 * Merges a single mapper, the com.prilaren.model module's, so data binding lookups are delegated
 * to it.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates; the data binding compiler would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.prilaren.model.DataBinderMapperImpl());
    }
}
