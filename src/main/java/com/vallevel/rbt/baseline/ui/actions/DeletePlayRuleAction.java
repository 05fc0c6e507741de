/*
 * Builds and sends one batch request to delete the play rules of a single user tone. An instance
 * comes from newRequest().userRbtTone(...).build(context) or from the constructor. execute
 * registers the instance on EventBus, builds the DeletePlayruleDTO list and starts
 * DeletePlayRuleBatchRequest. The instance stays registered, and so held by EventBus, until a
 * DeletePlayRuleBatchActionEvent reaches it on the main thread.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchActionEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayruleDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeletePlayRuleBatchRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DeletePlayRuleAction {
    private Context context;
    public DeletePlayRuleAction(Context context, UserRBTToneDTO userRBTToneDto) {
        this.context = context;
        this.userRBTToneDTO = userRBTToneDto;
    }

   public static DeletePlayRuleActionBuilder newRequest() {
        return new DeletePlayRuleActionBuilder();
    }

    public void execute() {
        // The check lets execute run twice, since greenrobot EventBus throws if the same
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        List<DeletePlayruleDTO> deletePlayruleDTOs = null;
        // Per-caller path when the tone is set for all callers and has at least one caller id: one
        // DTO per contact, with the song id, the contact's number and the contact's play rule id.
        // For example, two contacts give two entries. Any other tone gets one entry with an empty
        // caller number and the tone's own play rule id.
        if (userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.getCallerIds().size()> 0) {
                deletePlayruleDTOs = new ArrayList<DeletePlayruleDTO>();
                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                    // Null contacts are skipped, so the list can be shorter than getCallerIds, or
                    // even empty.
                    if (contactDetailsDTO != null) {
                        String playRuleId = contactDetailsDTO.getPlayRuleId();
                        DeletePlayruleDTO deletePlayruleDTO = new DeletePlayruleDTO();
                        deletePlayruleDTO.setAssetId(userRBTToneDTO.getSongId());
                        deletePlayruleDTO.setCallerNumber(contactDetailsDTO.getCallerNumber());
                        deletePlayruleDTO.setPlayRuleId(playRuleId);
                        deletePlayruleDTOs.add(deletePlayruleDTO);
                    }
                }
        }else{
            deletePlayruleDTOs = new ArrayList<DeletePlayruleDTO>();
            String playRuleId = userRBTToneDTO.getPlayRuleId();
            DeletePlayruleDTO deletePlayruleDTO = new DeletePlayruleDTO();
            deletePlayruleDTO.setAssetId(userRBTToneDTO.getSongId());
            deletePlayruleDTO.setCallerNumber("");
            deletePlayruleDTO.setPlayRuleId(playRuleId);
            deletePlayruleDTOs.add(deletePlayruleDTO);
        }

        new DeletePlayRuleBatchRequest(context, deletePlayruleDTOs).execute();
    }

    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchActionEvent event){
        // Any DeletePlayRuleBatchActionEvent ends the subscription, whichever request posted it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set once by the constructor and read only by execute.
     */
    private UserRBTToneDTO userRBTToneDTO;

    /**
     * userRbtTone must be called before build, since execute dereferences the tone and build
     * passes on whatever was set, including null.
     */
    public static class DeletePlayRuleActionBuilder {
        private UserRBTToneDTO userRBTToneDTO;

        private DeletePlayRuleActionBuilder self() {
            return this;
        }

        public DeletePlayRuleActionBuilder userRbtTone(UserRBTToneDTO userRBTToneDTO) {
            this.userRBTToneDTO = userRBTToneDTO;
            return self();
        }

        public DeletePlayRuleAction build(Context context) {
            return new DeletePlayRuleAction(context, userRBTToneDTO);
        }
    }
}
