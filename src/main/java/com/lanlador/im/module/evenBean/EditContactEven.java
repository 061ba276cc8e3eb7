package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

/**
 * A contact was ticked or unticked (its isSelete tells which).
 */
public class EditContactEven {
    public ContactDao contactsBean;
}
