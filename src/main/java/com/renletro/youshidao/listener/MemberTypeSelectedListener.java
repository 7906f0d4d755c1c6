/*
 * Callback delivering the Member object chosen as the selected member type.
 */
package com.renletro.youshidao.listener;

import com.renletro.youshidao.bean.Member;

public interface MemberTypeSelectedListener {
    public void select(Member memberType);
}
