/*
 * Binds one FaceStuInfo to a student list item: the name text shows the user name, and the
 * grade-class text shows the grade name followed by the class name. setStuInfo, or setVariable
 * with id 1, stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and writes both texts. The head image, background and
 * delete icon are only exposed as fields and are never set here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.yyxyshcool.R;

public class FaceStuItemBinding extends BaseFaceStuItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means stuInfo changed and bit 0x2 means a full invalidation; executeBindings acts if
     * either bit is set.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2, the name and grade-class texts, have no ids here; mapBindings finds them
        // by their binding tags instead.
        sViewsWithIds.put(R.id.item_bg, 3);
        sViewsWithIds.put(R.id.head, 4);
        sViewsWithIds.put(R.id.stu_delete, 5);
    }

    public FaceStuItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public FaceStuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[4]
                , (View) bindings[3]
                , (TextView) bindings[1]
                , (ImageView) bindings[5]
        );
        this.gradeClassText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x2 and requests the first pass, so both texts are written even
        // if setStuInfo is never called.
        invalidateAll();
    }

    @Override
    public void setStuInfo(@Nullable FaceStuInfo stuInfo) {
        this.mStuInfo = stuInfo;
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same lock,
        // so a bit set from another thread is not lost.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the id of the stuInfo variable
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than running it now, so several setter calls in a row
        // lead to a single pass.
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags together means that a change arriving during this
            // pass sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stringValue = null;
        String name = null;
        FaceStuInfo stuInfo = mStuInfo;

        // With a gradeName of "Grade 3" and a className of "Class 2", the text becomes "Grade
        // 3Class 2", because the two are joined with no separator.
        if ((dirtyFlags & 0x3L) != 0) {
            String gradeName = null;
            if (stuInfo != null) {
                // read stuInfo.className
                stringValue = stuInfo.getClassName();
                // read stuInfo.gradeName
                gradeName = stuInfo.getGradeName();
                // read stuInfo.userName
                name = stuInfo.getUserName();
            }
            // read (stuInfo.gradeName) + (stuInfo.className)
            stringValue = gradeName + stringValue;
        }
        // Uses the same mask as above, so the texts are written exactly when their values were
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.gradeClassText, stringValue);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; the 0x2 bit alone satisfies the 0x3 mask in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the stuInfo variable. Any other id returns false so the caller knows this layout
        // does not declare it, and a value of another type fails the cast.
        if (1 == variableId) {
            setStuInfo((FaceStuInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
