/*
 * Callback that hands a Group object to the implementer's more action.
 */
package com.renletro.youshidao.listener;

import com.renletro.youshidao.bean.Group;

public interface GroupMoreInterface {
    void more(Group group);
}
