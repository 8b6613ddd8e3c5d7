/*
 * A concrete class with no members that fixes AccountResultMainBean's type argument to
 * CloudBackupsFinishResultBean.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudBackupsFinishResultBean;

public class AccountResultMainBean_CloudBackupsFinishResultBean extends AccountResultMainBean<CloudBackupsFinishResultBean>{

}
