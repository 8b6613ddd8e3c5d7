/*
 * A concrete class with no members that fixes AccountResultMainBean's type argument to
 * CloudBackupsCreateResultBean.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudBackupsCreateResultBean;

public class AccountResultMainBean_CloudBackupsCreateResultBean extends AccountResultMainBean<CloudBackupsCreateResultBean>{

}
