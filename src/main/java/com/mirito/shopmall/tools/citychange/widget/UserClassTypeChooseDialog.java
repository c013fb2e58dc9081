/*
 * A dialog anchored to the screen bottom, full width and half height, lets the user pick one
 * display class type and one price class type from two spinners. initViews builds both spinners
 * over empty lists. loadUserClassTypes then fills those lists from a response, splitting entries
 * by their userClassType code, and preselects the first of each kind. Spinner callbacks keep the
 * current choices in fields. The confirm view passes both choices to the registered listener,
 * closes the dialog and drops the listener. loadUserClassTypes must run after initViews, because
 * it uses the lists, adapters and spinners created there.
 */
package com.mirito.shopmall.tools.citychange.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ejiupi2.common.rsbean.RSListUserPriceClass;
import com.ejiupi2.common.rsbean.UserClassType;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.widgets.BaseDialog;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.adapter.UserClassSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserClassTypeChooseDialog extends BaseDialog {

    private Spinner displaySpinner;
    private Spinner priceSpinner;

    public UserClassTypeChooseDialog(Context context) {
        super(context);
    }

    /**
     * Receives the chosen pair. Either argument is null if no entry of that kind was ever loaded
     * or selected.
     */
    public interface OnComfirmListener {
        void onConfirm(UserClassType displayUserClassType, UserClassType priceUserClassType);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_citychange1_userclasstype;
    }

    @Override
    protected void initViews(Window window) {
        displayTypes = new ArrayList<UserClassType>();
        displaySpinner = (Spinner) window.findViewById(R.id.userDisplaySpn);
        displayAdapter = new UserClassSpinnerAdapter(displayTypes);
        displaySpinner.setAdapter(displayAdapter);
        displaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes displayTypes directly, because the adapter is built over
                // that same list object.
                selectedDisplayType = displayTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        priceTypes = new ArrayList<>();
        priceSpinner = (Spinner) window.findViewById(R.id.userPriceSpn);
        priceAdapter = new UserClassSpinnerAdapter(priceTypes);
        priceSpinner.setAdapter(priceAdapter);
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the lookup when the list is empty, so get() is never called on an empty
                // list.
                if (priceTypes.size() > 0) {
                    selectedPriceType = priceTypes.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        confirmView = (TextView) window.findViewById(R.id.confirmTV);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.onConfirm(selectedDisplayType, selectedPriceType);
                }
                // The listener is cleared after dismissing, so a reused dialog reports nothing
                // until setOnComfirmListener is called again.
                dissMiss();
                confirmListener = null;
            }
        });
    }

    /**
     * A null response, or null or empty data, returns early and leaves the previous lists and
     * selections as they were.
     */
    public void loadUserClassTypes(RSListUserPriceClass rsUserClassTypes){
        if(rsUserClassTypes == null){
            return;
        }
        if(rsUserClassTypes.data==null || rsUserClassTypes.data.size()==0){
            return;
        }

        // The lists are cleared in place rather than replaced, so the adapters, which hold these
        // same list objects, see the new contents once notified.
        priceTypes.clear();
        displayTypes.clear();
        for(UserClassType userClassType: rsUserClassTypes.data){
            // Entries whose code matches neither type are dropped. For example, data with codes
            // for price, display and some other type yields one price entry and one display entry.
            if(userClassType.userClassType == ApiConstants.UserClassTypeEm.价格类别.type){
                priceTypes.add(userClassType);
            }
            else if(userClassType.userClassType == ApiConstants.UserClassTypeEm.展示类别.type){
                displayTypes.add(userClassType);
            }
        }

        priceAdapter.notifyDataSetChanged();
        displayAdapter.notifyDataSetChanged();

        // The field is set here as well as the spinner, so confirming without touching the spinner
        // still returns the first entry. If a kind has no entries, its earlier selection stays.
        if(displayTypes.size() >0){
            displaySpinner.setSelection(0);
            selectedDisplayType = displayTypes.get(0);
        }

        if(priceTypes.size() >0){
            priceSpinner.setSelection(0);
            selectedPriceType = priceTypes.get(0);
        }
    }

    private List<UserClassType> displayTypes;
    private UserClassSpinnerAdapter displayAdapter;
    private UserClassType selectedDisplayType;

    private List<UserClassType> priceTypes;
    private UserClassSpinnerAdapter priceAdapter;
    private UserClassType selectedPriceType;

    private TextView confirmView;
    private OnComfirmListener confirmListener;

    /**
     * Must be set before each confirm, because the confirm handler clears it afterwards.
     */
    public void setOnComfirmListener(OnComfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogHeight() {
        return SCREEN_HEIGHT / 2;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }
}
