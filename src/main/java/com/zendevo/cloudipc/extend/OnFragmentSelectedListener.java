package com.zendevo.cloudipc.extend;

/**
 * Called after the switch transactions are committed, with the id of the checked button.
 */
public interface OnFragmentSelectedListener {

    /**
     * <p>
     * 切换RadioGroup
     * </p>
     * 
     * @param checkedId 选中的RadioButton id
     */
    public void onFragmentSelected(int checkedId);
}
