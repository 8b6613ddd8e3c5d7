package com.lorrenia.mgps.event;

import com.lorrenia.mgps.dto.CloudListDataBean;

/**
 * A cloud save's new state as screens hear it on the EventBus: 5 uploaded, 0 downloaded.
 */
public class CloudStatusEvent {
    private CloudListDataBean bean;
    private int status;

    public CloudListDataBean getBean() { return bean; }
    public void setBean(CloudListDataBean bean) { this.bean = bean; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
