package com.renmevo.yunkan.ui.scenedisclose.model;

import java.io.Serializable;
import java.util.List;

/**
 * A briefing's content and the signatures received for it. The same shape goes back with a
 * signature upload: Id and DocDeleteIds (document ids joined with ", ").
 */
public class DisclosureDetial {

    private String Id;
    private String DisclosureContent;
    private List<ReceiverSignature> ReceiverSignatureList;
    private String DocDeleteIds;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDisclosureContent() {
        return DisclosureContent;
    }

    public List<ReceiverSignature> getReceiverSignatureList() {
        return ReceiverSignatureList;
    }

    public void setDocDeleteIds(CharSequence docDeleteIds) {
        DocDeleteIds = docDeleteIds == null ? null : docDeleteIds.toString();
    }

    /**
     * A signature image (URL) with the id of its document.
     */
    public static class ReceiverSignature implements Serializable {
        private String ElectronicSignatureName;
        private String SignatureDocId;

        public String getElectronicSignatureName() {
            return ElectronicSignatureName;
        }

        public String getSignatureDocId() {
            return SignatureDocId;
        }
    }
}
