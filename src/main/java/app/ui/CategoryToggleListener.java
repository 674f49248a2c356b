/*
 * Toggles a category's blocked state when its row is tapped. The row icon's content description
 * holds the current state: "allowit" means allowed and "lockit" means blocked. Each change is
 * saved in BlockedItemsStore's "seriesptable" under the profile key joined to the category name,
 * and the icon and description are updated to match.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelor.shvilla.HideMobileCatActivity;
import com.daldelor.shvilla.R;

import database.BlockedItemsStore;

public class CategoryToggleListener implements AdapterView.OnItemClickListener {

    public final HideMobileCatActivity activity;
    public final BlockedItemsStore categoryStore;

    public CategoryToggleListener(HideMobileCatActivity activity, BlockedItemsStore categoryStore) {
        this.activity = activity;
        this.categoryStore = categoryStore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ImageView categoryImage = view.findViewById(R.id.cat_img);
            TextView categoryName = view.findViewById(R.id.cat_name);
            // status starts as "allowit", so the unblock branch writes "allowit" back without
            // setting it itself.
            String status="allowit";
            if (categoryImage.getContentDescription().equals("allowit")) {
                Toast.makeText(activity, categoryName.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                // The key is a plain concatenation; profile key "p1" and category "Kids" give
                // "p1Kids".
                categoryStore.blockItem(AppConfig.profileKey + categoryName.getText().toString(), "seriesptable");
                status = "lockit";
                categoryImage.setBackgroundResource(R.drawable.lock_pic);
            } else {
                Toast.makeText(activity, categoryName.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                categoryStore.unblockItem(AppConfig.profileKey + categoryName.getText().toString(), "seriesptable");
                categoryImage.setBackgroundResource(R.drawable.allow_pic);
            }

            categoryImage.setContentDescription(status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
