package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates, as data binding generates it for an app: it hands each
 * layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Every layout lookup is passed on to this mapper, the only one added.
    addMapper(new com.eldatec.worktimer.DataBinderMapperImpl());
  }
}
