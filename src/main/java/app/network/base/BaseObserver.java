/*
 * RxJava observer base that links a subscription's disposable to a shared CompositeDisposable and
 * reacts to the stream's events. onSubscribe keeps the disposable and adds it to the composite
 * when the validator accepts it. onNext, onComplete and onError each end by calling
 * disposeSubscription, which detaches it. onNext casts this observer to the home feed's observer
 * and the data to a List, so that subclass and list data are required. Errors are converted to
 * ApiException, and handleError turns them into a toast chosen by code.
 */
package app.network.base;

import app.network.exception.ApiException;
import app.news2.HomeFragment;
import app.util.AppUtils2;
import app.reactive.core.util.helper.SubscriptionValidator;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public abstract class BaseObserver<VM> implements Observer<VM> {
    /**
     * Shared composite passed in by the owner; set to null once the subscription is released.
     */
    public CompositeDisposable disposables;

    public Disposable disposable;

    public BaseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The validator's result decides whether this disposable is kept; a rejected one is
        // neither stored nor added to the composite.
        if (SubscriptionValidator.validate(this.disposable, disposable, this.getClass())) {
            if (disposables != null) {
                disposables.add(disposable);
            }
            this.disposable = disposable;
        }
    }

    @Override
    public final void onNext(VM data) {
        // Appends the loaded items to the home feed and refreshes its adapter
        HomeFragment.NewsObserver observer = (HomeFragment.NewsObserver) this;
        List list = (List) data;
        observer.fragment.newsList.setRefreshing(false);
        observer.fragment.newsList.setLoadingMore(false);
        // A refresh replaces the list; otherwise the page is appended, e.g. 10 shown plus 10
        // loaded gives 20.
        if (observer.refresh) {
            HomeFragment.getNewsList(observer.fragment).clear();
        }
        HomeFragment.getNewsList(observer.fragment).addAll(list);
        observer.fragment.newsList.getAdapter().notifyDataSetChanged();
        // This runs after the first item, so the composite link is dropped and a later onComplete
        // or onError releases nothing more.
        disposeSubscription();
    }

    @Override
    public final void onComplete() {
        disposeSubscription();
    }

    @Override
    public final void onError(Throwable throwable) {
        ApiException ex = AppUtils2.toApiException(throwable);
        handleError(ex);
        throwable.printStackTrace();
        disposeSubscription();
    }

    public void handleError(ApiException ex) {
        // Only codes 1000 to 1003 show a toast; any other code shows nothing.
        switch (ex.code) {
            case 1002:
                AppUtils2.showToastOnce("当前网络不可用，请检查网络连接");
                break;
            case 1001:
            case 1003:
                AppUtils2.showToastOnce("网络错误，请稍后重试");
                break;
            case 1000:
                AppUtils2.showToastOnce("获取数据失败，请稍后再试");
                break;
        }

        try {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            ex.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void disposeSubscription() {
        // Clearing disposables makes further calls no-ops, so the release happens only once.
        if (this.disposables != null) {
            // delete takes the disposable out of the composite without disposing it.
            this.disposables.delete(this.disposable);
            this.disposables = null;
            this.disposable = null;
        }
    }
}
