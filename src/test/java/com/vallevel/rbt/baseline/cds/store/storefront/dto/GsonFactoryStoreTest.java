package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Shuffle;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;

import org.junit.Test;

/**
 * The store replies the My Tunes and error paths rest on, read through the app's own Gson.
 */
public class GsonFactoryStoreTest {

    private final Gson gson = GsonFactoryStore.getGson();

    @Test
    public void playRuleListPicksAssetClassByTypeAndReadsEnumsInAnyCase() {
        PlayRuleList list = gson.fromJson("{\"count\":2,\"playrules\":["
                + "{\"id\":\"11\",\"asset\":{\"id\":1001,\"type\":\"SONG\",\"reference_id\":\"11\"},"
                + "\"callingparty\":{\"id\":0,\"type\":\"default\"},\"schedule\":{\"id\":1,\"type\":\"default\"}},"
                + "{\"id\":\"12\",\"asset\":{\"id\":2,\"type\":\"SHUFFLELIST\"},"
                + "\"callingparty\":{\"id\":5550100,\"name\":\"Alex\",\"type\":\"CALLER\"}}]}", PlayRuleList.class);

        assertEquals(2, list.getCount());
        PlayRule first = list.getPlayrules().get(0);
        assertTrue(first.getAsset() instanceof Song);
        assertEquals(1001, first.getAsset().getId());
        assertEquals("11", first.getAsset().getReference_id());
        assertEquals(CallingParty.CallingPartyType.DEFAULT, first.getCallingparty().getType());
        PlayRule second = list.getPlayrules().get(1);
        assertTrue(second.getAsset() instanceof Shuffle);
        assertEquals(CallingParty.CallingPartyType.CALLER, second.getCallingparty().getType());
        assertEquals("Alex", second.getCallingparty().getName());
    }

    @Test
    public void playRuleIsWrittenWithAssetLabelAndLowerCaseEnums() {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, "Default");
        PlayRule rule = new PlayRule("1", schedule);
        Song song = new Song();
        song.setId(7);
        rule.setAsset(song);
        rule.setCallingparty(new CallingParty(0, null, null, CallingParty.CallingPartyType.DEFAULT));

        JsonObject json = new JsonParser().parse(gson.toJson(rule)).getAsJsonObject();
        assertEquals("SONG", json.getAsJsonObject("asset").get("type").getAsString());
        assertEquals("default", json.getAsJsonObject("callingparty").get("type").getAsString());
        assertEquals("default", json.getAsJsonObject("schedule").get("type").getAsString());
    }

    @Test
    public void errorReplyReadsCodeAndSubCode() {
        ErrorResponse error = gson.fromJson("{\"code\":\"rbt_error\",\"sub_code\":\"SUBALREADYOWNSCONTENT\","
                + "\"summary\":\"s\",\"description\":\"d\"}", ErrorResponse.class);

        assertEquals(ErrorCode.RBT_ERROR, error.getCode());
        assertEquals(ErrorSubCode.SUBALREADYOWNSCONTENT, error.getSubCode());
        assertEquals("d", error.getDescription());
        assertNull(gson.fromJson("{\"code\":\"no_such_code\"}", ErrorResponse.class).getCode());
    }
}
