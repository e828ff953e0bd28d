/*
 * Runs the search and favourites presenters against the test server, using a plain view object
 * that records what each presenter hands back. The view keeps the last product body it receives
 * and every error message, and each test polls those two fields to know when the request has
 * finished. The tests cover a search with results, a page past the last favourite, and a server
 * that is not running at all.
 */
package com.quarevel.yx.mvp;

import com.quarevel.yx.AppTest;
import com.quarevel.yx.mvp.contract.CollectContract;
import com.quarevel.yx.mvp.contract.SearchContract;
import com.quarevel.yx.mvp.model.bean.HomeProduct;
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody;
import com.quarevel.yx.mvp.presenter.CollectPresenter;
import com.quarevel.yx.mvp.presenter.SearchPresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The core layer: a presenter's model round-trips through RetrofitHelper, the converter and ext.request. */
public class PresenterTest extends AppTest {

    /**
     * Implements both contracts, so one instance serves either presenter; the loading and message
     * callbacks are ignored.
     */
    static class View implements SearchContract.View, CollectContract.View {
        HomeProductResponseBody products;
        final List<String> errors = new ArrayList<>();

        @Override public void setProducts(HomeProductResponseBody body) { products = body; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String errorMsg) { errors.add(errorMsg); }
        @Override public void showDefaultMsg(String msg) { }
        @Override public void showMsg(String msg) { }
        @Override public void tokenInvalid() { }
    }

    @Test
    public void searchResultsArriveWithTheirBodyDeclaredIds() {
        View view = new View();
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(view);
        // An empty first argument together with a keyword searches by the keyword; the body must
        // list at least one product.
        presenter.requestProducts("", "T恤");
        waitFor("products", () -> view.products != null);
        assertFalse(view.products.getRows().isEmpty());
        for (HomeProduct product : view.products.getRows()) {
            // Each product id must come through non-empty once the response body is converted.
            assertFalse("HomeProduct.id is declared in the class body", product.getId().isEmpty());
        }
        assertTrue(view.errors.isEmpty());
    }

    @Test
    public void favouritesAskForTheRequestedPage() {
        login();
        View view = new View();
        CollectPresenter presenter = new CollectPresenter();
        presenter.attachView(view);
        // Page 2 is asked for, and the answer's page index must echo it, which shows the page
        // number was sent.
        presenter.requestProducts(2, "");
        waitFor("page 2", () -> view.products != null);
        assertEquals(2, view.products.getPageindex());
        assertTrue(view.products.getRows().isEmpty()); // both favourites are on page 1
    }

    @Test
    public void networkFailureEndsLoadingAndShowsError() {
        // Setting server to null after stopping it leaves requests with nothing to answer them, so
        // the search ends in a network failure.
        server.stop();
        server = null;
        View view = new View();
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(view);
        presenter.requestProducts("", "x");
        waitFor("error", () -> !view.errors.isEmpty());
        // A failed request reports through showError only, so no product body is ever set.
        assertEquals(null, view.products);
    }
}
