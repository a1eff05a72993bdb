/*
 * Holds the daily challenge data for ChallengeFragment and a loading flag derived from it. The
 * constructor injects the data source, takes its challenge LiveData and maps every challenge
 * emission to false. initialized() sets the flag to true, so it reads true until the next
 * challenge arrives.
 */
package ir.zallanex.piping24.challenge.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import ir.zallanex.piping24.data.NewDataSource;
import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.DailyChallenge;

import javax.inject.Inject;

public class ChallengeViewModel extends ViewModel {

    @Inject
    NewDataSource dataSource;

    MutableLiveData<Boolean> loadingLiveData;
    LiveData<DailyChallenge> challenge;
    MutableLiveData<Boolean> dialogLiveDate;

    public ChallengeViewModel(){
        // Dependencies are acquired via the DI framework instead of being created here.
        AppInjector.getComponent().inject(this);
        loadingLiveData = new MutableLiveData<>();
        challenge = dataSource.getDailyChallengeData();
        // Replaces the MutableLiveData made above; the cast holds because Transformations.map
        // returns a MediatorLiveData.
        loadingLiveData = (MutableLiveData<Boolean>) Transformations.map(challenge,challengeInput -> false);
    }

    public LiveData<DailyChallenge> getChallengeData(){
        return this.challenge;
    }

    public LiveData<Boolean> getLoading() {
        return this.loadingLiveData;
    }

    public LiveData<Boolean> getDoalogStatus(){
        return this.dialogLiveDate;
    }

    public void initialized() {
        // LiveData.setValue must be called on the main thread.
        loadingLiveData.setValue(true);
    }
}
