// Stand-in for a third-party directory picker that no registry serves: the extra keys its callers
// put on the picker's intent.
package com.macao.directorypicker;

public class directoryPickerConfig {
    public static final String CREATE_NEW_DIRECTORY_WITH_THIS_NAME = "create_new_directory_with_this_name";
    public static final String ALLOW_READ_EXTERNAL_STORAGE = "allow_read_external_storage";
    public static final String ACTIVITY_CODE_REQUEST = "activity_code_request";
}
