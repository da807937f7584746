/*
 * Callbacks the bargaining dialogs make on their host: close loading, report a bargain, start a
 * purchase.
 */
package talvitia.talvitia.activity.extract;

import talvitia.talvitia.entity.BargainingEntity;

public interface BargainInterface{
    void cancelDialog();
    void successBargaining(BargainingEntity.EntityBean bargainPublish);
    void buyFunction(int id,double sumMoney);

}
