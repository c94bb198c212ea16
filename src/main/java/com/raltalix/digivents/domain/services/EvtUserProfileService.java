/*
 * Manages user profiles, each carrying EvtUserProfileField rows that live in their own table and
 * are linked to the profile by profile name. Saving writes the profiles through the base class and
 * then replaces each profile's field rows. Loading and finding run the base query and then
 * reattach the matching field rows to each profile. Cache validity comes from CacheControlService,
 * so load reads locally while that service reports the profile cache as usable.
 * existsRequiredEmptyFields checks the stored fields of the current user's own profile against the
 * logged user's data and extra values.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.application.DatabaseHelper;
import com.raltalix.digivents.domain.models.CacheControl;
import com.raltalix.digivents.domain.models.EvtUser;
import com.raltalix.digivents.domain.models.EvtUserExtra;
import com.raltalix.digivents.domain.models.EvtUserProfile;
import com.raltalix.digivents.domain.models.EvtUserProfileField;
import com.raltalix.digivents.domain.models.ParametriEvtUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvtUserProfileService extends DomainService<EvtUserProfile> {

    public EvtUserProfileService(Context appCtx) {
        super(EvtUserProfile.class, appCtx);
    }

    @Override
    protected CacheControl getCacheResultObject() throws Exception {
        // DomainService.load uses the returned object to decide whether the profile table is
        // reused or downloaded again.
        return getDigiventsContext()
                .getDomainService(CacheControlService.class)
                .isCacheEvtUserProfileOk();
    }

    @Override
    protected void saveToDb(List<EvtUserProfile> data, boolean emptyBeforeSave) throws Exception {
        super.saveToDb(data, emptyBeforeSave);
        DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
        Map<String, Object> findParams = new HashMap<>();
        // For each profile the old field rows with its name are deleted and the new ones inserted,
        // so fields are replaced per profile even when emptyBeforeSave is false.
        for(EvtUserProfile profile : data) {
            // The same map is reused, and put overwrites its single key on each pass.
            findParams.put("evtUserProfileName", profile.getName());
            List<EvtUserProfileField> res = dbHelper.find(EvtUserProfileField.class, findParams);
            dbHelper.deleteAllItems(EvtUserProfileField.class ,res);

            for(EvtUserProfileField item : profile.fields()) {
                // Fields are stamped with the profile name before insertion, because that name is
                // the key loadFromDb and findInDb later search by.
                item.setEvtUserProfileName(profile.getName());
            }
            dbHelper.addAll(EvtUserProfileField.class, profile.fields());
        }
    }


    @Override
    protected List<EvtUserProfile> loadFromDb(Class<EvtUserProfile> type) throws Exception {
        List<EvtUserProfile> data = super.loadFromDb(type);
        DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
        Map<String, Object> findParams = new HashMap<>();
        for(EvtUserProfile profile : data) {
            findParams.put("evtUserProfileName", profile.getName());
            List<EvtUserProfileField> res = dbHelper.find(EvtUserProfileField.class, findParams);
            // The field rows found are appended to the profile's own field list.
            profile.fields().addAll(res);
        }
        return data;
    }

    @Override
    protected List<EvtUserProfile> findInDb(Map<String, Object> findParams) throws Exception {
        // Reattaches fields the same way as loadFromDb, using a separate map so the caller's
        // findParams is not modified.
        List<EvtUserProfile> data = super.findInDb(findParams);
        DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
        Map<String, Object> findProfileParams = new HashMap<>();
        for(EvtUserProfile profile : data) {
            findProfileParams.put("evtUserProfileName", profile.getName());
            List<EvtUserProfileField> res = dbHelper.find(EvtUserProfileField.class, findProfileParams);
            profile.fields().addAll(res);
        }
        return data;
    }





    /**
     * Returns true as soon as one required, editable, non-Url field of the current user's own
     * profile is empty. Any exception, for example from a missing user, yields false.
     */
    public boolean existsRequiredEmptyFields() {
        try {
            EvtUser evtUser = getApplicationData().USER_FULL();
            EvtUserExtra evtUserExtra;
            Map<String, Object> findParams = new HashMap<>();
            findParams.put("evtUserProfileName", EvtUserProfile.ProfileNames.DGV_PROFILE_MYUSER.toString());
            DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
            List<EvtUserProfileField> profileFields = dbHelper.find(EvtUserProfileField.class, findParams);
            ParametriEvtUser parametro;

            for(EvtUserProfileField pf : profileFields) {
                // findParams is reused for three different queries, so it is cleared before each
                // new key is added.
                findParams.clear();
                findParams.put("Id", pf.getIdParametro());
                parametro = dbHelper.findFirst(ParametriEvtUser.class, findParams);
                if(parametro != null) {
                    parametro.copySettingsFromProfileField(pf);

                    // For event id 617, users whose tag is not TESSERATO skip the RESIDENZA, LUOGO
                    // and DATA_DI_NASCITA parameters.
                    if(getApplicationData().ID_EVENTO()==617 && !evtUser.getTag().equalsIgnoreCase("TESSERATO") && (
                            parametro.getKey().equalsIgnoreCase("RESIDENZA") ||
                            parametro.getKey().equalsIgnoreCase("LUOGO") ||
                            parametro.getKey().equalsIgnoreCase("DATA_DI_NASCITA")))
                        continue;

                    findParams.clear();
                    findParams.put("IdParametro", pf.getIdParametro());
                    evtUserExtra = dbHelper.findFirst(EvtUserExtra.class, findParams);
                    // A missing extra row is replaced by a new empty one, so a custom parameter
                    // with no stored value counts as empty.
                    if(evtUserExtra == null) {
                        evtUserExtra = new EvtUserExtra();
                    }

                    // Standard fields are checked against the matching EvtUser property and
                    // non-standard ones against the extra value. For Boolean parameters in event
                    // 617, "N" also counts as empty, so a stored value of "n" makes the method
                    // return true.
                    if (parametro.getTipo() != ParametriEvtUser.TipoParametro.Url && parametro.isCanEdit() && parametro.isRequired() &&
                            (
                            (pf.isUsername() && evtUser.getUser().isEmpty()) ||
                                    (pf.isFirstName() && evtUser.getNome().isEmpty()) ||
                                    (pf.isLastName() && evtUser.getCognome().isEmpty()) ||
                                    (pf.isCompany() && evtUser.getAzienda().isEmpty()) ||
                                    (pf.isRole() && evtUser.getRuolo().isEmpty()) ||
                                    (pf.isEmail() && evtUser.getEmail().isEmpty()) ||
                                    (pf.isPassword() && evtUser.getPass().isEmpty()) ||
                                    (!parametro.isStandard() && ((parametro.getTipo() == ParametriEvtUser.TipoParametro.Boolean && getApplicationData().ID_EVENTO()==617)
                                            ? (evtUserExtra.getValue() == null || evtUserExtra.getValue().isEmpty() || evtUserExtra.getValue().equalsIgnoreCase("N")) : (evtUserExtra.getValue() == null || evtUserExtra.getValue().isEmpty()))))) {
                        return true;
                    }
                }
            }
        }
        catch(Exception e) {
            return false;
        }

        return false;
    }



}
