package androidx.databinding;

/**
 * Loaded by DataBindingUtil: joins the app's mapper and the player library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ro.privavel.generalradio.DataBinderMapperImpl());
    addMapper(new com.privavel.exoplayerv2.DataBinderMapperImpl());
  }
}
