/*
 * Checks under Robolectric the personal product list reached from the car entry by its route name.
 * It checks the first page and the next one, and searches through the search field's editor
 * action. A product row starts a web screen whose URL and page content are checked. loaded waits
 * for the list to reach each expected row count.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static com.telberia.bao.baojia.ui.RecordSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The personal (non-car) products the home page's 非车险 link opens: a page at a time, searched by
 * name, and a product's page with its plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInsuranceActivityTest {

    @Test
    public void theProductsArePagedSearchedAndOpenTheirPage() throws Exception {
        openCarEntry();
        ActivityController<PersonalInsuranceActivity> products = open("PersonalInsuranceActivity", PersonalInsuranceActivity.class);
        // The first page shows 10 products; waiting for 12 then shows that the next page was added
        // to the same list.
        ListView list = loaded(products.get(), R.id.product_list, 10);
        assertEquals("综合意外险|意外身故伤残最高50万\n意外医疗不限社保|68元起|热销", rowText(list, 0));
        loaded(list, 12);

        search(products.get(), "意外");
        // Six products match "意外" and three match "医疗"; each search replaces the list rather than
        // adding to it.
        loaded(list, 6);
        // a name no product has: an empty list
        search(products.get(), "车险");
        loaded(list, 0);
        search(products.get(), "医疗");
        loaded(list, 3);
        // Row 1 of the three results is the product whose page is checked.
        tapRow(list, 1);
        Intent product = Backend.nextActivity(products.get());
        assertEquals("住院医疗险", product.getStringExtra("title"));
        String url = product.getStringExtra("url");
        // The page URL carries the product code, a version and the salesman id.
        assertTrue(url, url.contains("h5/pers_insur.html?prodCode=GM02&version=") && url.contains("&salesman_id="));
        assertTrue(page(url).contains("<option value=\"基础款\">基础款 ¥258.00</option>"));
    }

    /**
     * Typing alone does not search; the editor action fires it as the keyboard's search key would.
     */
    private static void search(PersonalInsuranceActivity products, String text) {
        type(products, R.id.search, text);
        ((TextView) products.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
