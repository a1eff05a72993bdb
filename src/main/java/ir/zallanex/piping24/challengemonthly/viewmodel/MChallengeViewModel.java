/*
 * Holds the monthly challenge as LiveData and derives a loading flag from it. The constructor
 * fills the data source first, then takes the challenge stream from it and maps every emitted
 * challenge to false. initialized() sets the flag to true, and it stays true until the mapped
 * source emits again while observed.
 */
package ir.zallanex.piping24.challengemonthly.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import ir.zallanex.piping24.data.NewDataSource;
import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.MonthlyChallenge;

import javax.inject.Inject;

public class MChallengeViewModel extends ViewModel {
    LiveData<MonthlyChallenge> challenge;

    MutableLiveData<Boolean> loadingLiveData;
    MutableLiveData<Boolean> dialogLiveDate;

    @Inject
    NewDataSource dataSource;

    public MChallengeViewModel() {
        // Injection has to run first, because the data source field is read on the next statement
        // and would still be null without it.
        AppInjector.getComponent().inject(this);
        loadingLiveData = new MutableLiveData<>();
        // loading turns off once the challenge data arrives
        loadingLiveData = (MutableLiveData<Boolean>) Transformations.map(challenge = dataSource.getMonthlyChallengeData(), input -> {
            return false;
        });
    }

    public LiveData<MonthlyChallenge> getChallengeData(){
        return challenge;
    }
    public LiveData<Boolean> getLoading(){
        return loadingLiveData;
    }
    public LiveData<Boolean> getDoalogStatus(){
        return dialogLiveDate;
    }

    public void initialized(){
        // setValue must be called on the main thread, and it writes into the mapped LiveData that
        // the constructor created.
        loadingLiveData.setValue(true);
    }
}
