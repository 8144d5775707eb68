/*
 * Shows a three-wheel dialog. The caller supplies the first wheel, and the second and third wheels
 * are loaded from AreaHelper when the wheel above them changes. The loaded names and ids live in
 * static fields: the two change callbacks write them and onSelect reads them again, so they hold
 * the data of the most recently used dialog. With hasEmptyOption, index 0 of a lower wheel is a
 * blank entry, ids are read at index - 1, and a blank choice reports -1.
 */
package com.solverex.seller.util;

import android.content.Context;

import com.solverex.seller.R;
import com.solverex.seller.manager.AreaHelper;
import com.solverex.seller.widget.dialog.DialogTools_Expand;
import com.solverex.seller.widget.dialog.ThreeSelectWheelDialog;

import java.util.ArrayList;
import java.util.List;

public class ThreeSelectDialogHelper {
    /**
     * Shared by every dialog this helper opens; the three ints keep only the ids from the last
     * lookup.
     */
    private static int selectedFirstIndex, selectedFirstValue, selectedThirdValue;
    private static List<String> secondWheelData, thirdWheelData;
    private static List<Integer> secondWheelIds, thirdWheelIds;

    /**
     * 显示省-市-区三级联动地址选择
     * @param context
     * @param titleResStringId 显示的标题
     * @param firstWheelPosition 第一级选中角标
     * @param secondWheelPosition 第二级选中角标
     * @param thirdWheelPosition 第三级选中角标
     * @param firstWheelData 第一级数据源
     * @param firstWheelIds 第一级数据源Ids
     * @param itemSelectChangeListener 选中监听
     * @param hasEmptyOption 如果有空白选项的话为true，空白以-1表示
     * @param hasThirdSelect 如果有第三级的话为true
     */
    public static void showThreeSelectDialog(Context context, int titleResStringId, final int firstWheelPosition, final int secondWheelPosition, final int thirdWheelPosition,
                                             final ArrayList<String> firstWheelData, final ArrayList<Integer> firstWheelIds, final DialogTools_Expand<String> itemSelectChangeListener, final boolean hasEmptyOption, boolean hasThirdSelect){
        // Builds the dialog with the WheelDialog style. setData wires up the select listener and
        // both wheel-change loaders.
        ThreeSelectWheelDialog tsWheelDialog = new ThreeSelectWheelDialog(context, R.style.WheelDialog);
        tsWheelDialog.setData(hasEmptyOption, firstWheelData, firstWheelPosition, secondWheelPosition, thirdWheelPosition, new ThreeSelectWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int wheelSelectedIndex1, int itemSelectedIndex1, int wheelSelectedIndex2, int itemSelectedIndex2, int wheelSelectedIndex3, int itemSelectedIndex3) {
                // Until the second wheel has been loaded once, a selection is ignored and the
                // listener is not called.
                if(secondWheelData == null){
                    return;
                }

                List<Integer> subIds = new ArrayList<>();
                if(secondWheelIds.size() > 0){
                    // The district codes of the chosen city feed the third code below. With
                    // hasEmptyOption, item 3 reads secondWheelIds at index 2.
                    subIds = AreaHelper.getRegionCodes(secondWheelIds.get(hasEmptyOption && itemSelectedIndex2 > 0 ? itemSelectedIndex2 -1 : itemSelectedIndex2));
                }


                if(itemSelectChangeListener != null){
                    // Sends nine strings: the first name, id and index; the second name, the city
                    // code or -1, and the index; the third name or "", the district code or -1,
                    // and the index or -1.
                    itemSelectChangeListener.result(new String[]{firstWheelData.get(itemSelectedIndex1),
                            String.valueOf(firstWheelIds.get(itemSelectedIndex1)), String.valueOf(itemSelectedIndex1),
                            secondWheelData.get(itemSelectedIndex2),
                            String.valueOf((hasEmptyOption && itemSelectedIndex2 == 0)
                                    || AreaHelper.getCityCodes(firstWheelIds.get(itemSelectedIndex1)) == null
                                    || AreaHelper.getCityCodes(firstWheelIds.get(itemSelectedIndex1)).size() <= 0 ? -1 : AreaHelper.getCityCodes(firstWheelIds.get(itemSelectedIndex1)).get(hasEmptyOption ? itemSelectedIndex2 -1 : itemSelectedIndex2)),
                            String.valueOf(itemSelectedIndex2),
                            thirdWheelData.size() < 1 ? "": thirdWheelData.get(itemSelectedIndex3),
                            thirdWheelData.size() < 1 ? String.valueOf(-1) : String.valueOf((hasEmptyOption && itemSelectedIndex3 == 0) || subIds == null || subIds.size() <= 0 ? -1 : subIds.get(hasEmptyOption ? itemSelectedIndex3 -1 : itemSelectedIndex3)),
                            thirdWheelIds.size() < 1 ? String.valueOf(-1) : String.valueOf(itemSelectedIndex3)});
                }

            }
        }, new ThreeSelectWheelDialog.OnFirstWheelChangedListener() {

            @Override
            public ArrayList<String> onGetSecondWheelData(int index) {
                selectedFirstIndex = index;

                // Remembers the chosen first-wheel id, which is the key for the city lookups.
                selectedFirstValue = firstWheelIds.get(selectedFirstIndex);
                ArrayList<String> tmpNames = AreaHelper.getCityNames(selectedFirstValue);
                ArrayList<Integer> tmpIds = AreaHelper.getCityCodes(selectedFirstValue);
                if(tmpNames != null){
                    // Copies the list so the wheels do not share AreaHelper's lists; a missing
                    // list becomes an empty one.
                    secondWheelData = new ArrayList<>(tmpNames);
                }else{
                    secondWheelData = new ArrayList<>();
                }
                if(tmpIds != null){
                    secondWheelIds = new ArrayList<>(tmpIds);
                }else{
                    secondWheelIds = new ArrayList<>();
                    if(hasEmptyOption){
                        // With no city ids, a blank option still gets a -1 id, so later lookups
                        // find an entry at index 0.
                        secondWheelIds.add(0, -1); //添加一个空值在第一个位置
                    }
                }

                // The same list object stays in secondWheelData for onSelect.
                return (ArrayList<String>) secondWheelData;
            }
        }, new ThreeSelectWheelDialog.OnSecondWheelChangedListener() {
            @Override
            public ArrayList<String> onGetThirdWheelData(int selectItemIndex) {

                // A blank second choice or an empty id list leaves the third wheel with nothing.
                if(secondWheelIds.size() > 0 && !(hasEmptyOption && selectItemIndex == 0)) {
                    // Skips the blank entry: with hasEmptyOption, item 2 reads the id at index 1.
                    // selectedThirdValue then holds that city id for the district lookup.
                    selectedThirdValue = secondWheelIds.get(hasEmptyOption ? selectItemIndex - 1 : selectItemIndex);
                    ArrayList<String> tmpNames = AreaHelper.getRegionNames(selectedThirdValue);
                    ArrayList<Integer> tmpIds = AreaHelper.getRegionCodes(selectedThirdValue);
                    if (tmpNames != null) {
                        thirdWheelData = new ArrayList<>(tmpNames);
                    } else {
                        thirdWheelData = new ArrayList<>();
                    }
                    if (tmpIds != null) {
                        thirdWheelIds = new ArrayList<>(tmpIds);
                    } else {
                        thirdWheelIds = new ArrayList<>();
                    }
                    return (ArrayList<String>) thirdWheelData;
                }else{
                    // Both third-wheel lists are emptied before returning null, so onSelect
                    // reports "" and -1 for the third wheel.
                    thirdWheelData = new ArrayList<>();
                    thirdWheelIds = new ArrayList<>();
                    return null;
                }
            }
        });

        tsWheelDialog.setTitle(context.getString(titleResStringId));
        tsWheelDialog.show();

    }
}
