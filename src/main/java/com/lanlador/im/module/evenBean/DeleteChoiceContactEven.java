package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

/**
 * A contact was taken out of the chosen ones.
 */
public class DeleteChoiceContactEven {
    public ContactDao contactsBean;
}
