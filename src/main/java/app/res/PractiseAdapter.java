/*
 * Binds a list of practise rows and one exam row to a RecyclerView, each with a title, a status
 * icon and text, and a trailing arrow or lock. Rows whose bean type is not -1 are judged done from
 * practiseList through a fixed position-to-entity-type mapping. The row whose type is -1 is judged
 * from examList and shows a correct-answer percentage. The owner sets datas, both lists, unlocked,
 * practiseId, name and listener directly and must then call notifyDataSetChanged, since every bind
 * reads them afresh. Each bind attaches a PractiseClickListener that holds this adapter and the
 * row position and decides navigation at click time.
 */
package app.res;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_net.entity.phonetic.PhoneticExamAnswer;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;

import app.practice.ui.PraticeTypeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PractiseAdapter extends RecyclerView.Adapter {
    /**
     * Practise entities for this screen; null makes every practise row not done, while an empty
     * list makes every practise row done because nothing can clear the flag.
     */
    public List<PhoneticPractiseEntity> practiseList;

    /**
     * Exam entities; a null or empty list leaves the exam row not done.
     */
    public List<PhoneticExamEntity> examList;
    /**
     * Row beans in display order; its size is the item count, and PractiseClickListener treats its
     * last index as the exam row.
     */
    public ArrayList<PraticeTypeBean> datas = new ArrayList<>();
    /**
     * Icons for rows not yet done, indexed by adapter position, so binding such a row requires a
     * position below 6.
     */
    public Integer[] icons = {R.drawable.ic_icon_pratice1, R.drawable.ic_icon_pratice2, R.drawable.ic_icon_pratice3, R.drawable.ic_icon_pratice4, R.drawable.ic_icon_pratice5, R.drawable.ic_icon_pratice6};
    public String name;

    /**
     * Sent as the id extra to both the practise screen and the exam screen.
     */
    public int practiseId;
    /**
     * Read on each bind to swap the arrow for a lock, and on each click to choose between
     * navigation and the listener.
     */
    public boolean unlocked;
    /**
     * Called on clicks while unlocked is false; may be null, in which case such clicks do nothing.
     */
    public ItemClickListener listener;

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pratice_recycler, parent, false);
        return new PractiseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PractiseItemHolder practiseHolder = (PractiseItemHolder) holder;
        PraticeTypeBean bean = datas.get(position);

        if (practiseHolder.titleText != null) {
            practiseHolder.titleText.setText(bean.title);
        }

        // Type -1 marks the exam row; any other type is a practise row.
        if (bean.getType() != -1) {
            // Starts true only when the list exists, and one unstudied matching entity clears it;
            // if no entity matches, the row still counts as done. Example: at position 1 with
            // entities of type 3 (studied) and type 5 (not studied), only type 3 is checked, so
            // the row is done.
            boolean isAnswered = practiseList != null;
            if (practiseList != null) {
                Iterator<PhoneticPractiseEntity> practiseIterator = practiseList.iterator();

                while (practiseIterator.hasNext()) {
                    PhoneticPractiseEntity e = practiseIterator.next();
                    // getType is unboxed on the next line, so each entity needs a non-null type.
                    Integer entityType = e.getType();
                    int type = entityType;

                    // Each row position covers its own practise entity types
                    boolean matchesType;
                    // Sets matchesType exactly once: position 0 accepts types 1 and 2, positions 1
                    // to 4 accept types 3, 5, 6 and 7 in that order, and any later position
                    // accepts nothing.
                    typeCheck:
                    {
                        if (position == 0) {
                            if (type != 1 && type != 2) {
                                matchesType = false;
                                break typeCheck;
                            }
                        } else {
                            if (position != 1) {
                                if (position == 2) {
                                    if (type == 5) {
                                        matchesType = true;
                                        break typeCheck;
                                    }

                                    matchesType = false;
                                    break typeCheck;
                                } else if (position == 3) {
                                    if (type == 6) {
                                        matchesType = true;
                                        break typeCheck;
                                    }

                                    matchesType = false;
                                    break typeCheck;
                                } else {
                                    if (position == 4) {
                                        if (type == 7) {
                                            matchesType = true;
                                            break typeCheck;
                                        }

                                        matchesType = false;
                                        break typeCheck;
                                    }

                                    matchesType = false;
                                    break typeCheck;
                                }
                            } else {
                                if (type == 3) {
                                    matchesType = true;
                                    break typeCheck;
                                }

                                matchesType = false;
                                break typeCheck;
                            }
                        }

                        // Reached only from position 0 with type 1 or 2.
                        matchesType = true;
                    }

                    // Stops at the first unstudied match, because later entities cannot change the
                    // result.
                    if (matchesType && !e.getStudied()) {
                        isAnswered = false;
                        break;
                    }
                }
            }

            // Both branches set the icon and the text visibility because a recycled holder keeps
            // whatever the previous row set.
            if (isAnswered) {

                if (practiseHolder.statusIcon != null) {
                    practiseHolder.statusIcon.setImageResource(R.drawable.ic_icon_select);
                }
                if (practiseHolder.statusText != null) {
                    practiseHolder.statusText.setVisibility(View.VISIBLE);
                }
                if (practiseHolder.statusText != null) {
                    practiseHolder.statusText.setText("已练过");
                }

            } else {
                if (practiseHolder.statusIcon != null) {
                    practiseHolder.statusIcon.setImageResource(icons[position]);
                }
                if (practiseHolder.statusText != null) {
                    practiseHolder.statusText.setVisibility(View.GONE);
                }

            }
            // The arrow set here may be replaced by the lock further down, so this step must come
            // before the unlocked check.
            if (practiseHolder.rightIcon != null) {
                practiseHolder.rightIcon.setImageResource(R.drawable.ic_icon_arrow_right);
            }
        } else {
            // Done only when examList holds exams and every exam in it is answered.
            boolean isAnswered = examList != null && !examList.isEmpty();
            if (examList != null) {
                Iterator<PhoneticExamEntity> examIterator = examList.iterator();

                while (examIterator.hasNext()) {
                    PhoneticExamEntity element = examIterator.next();
                    // Stops at the first unanswered exam.
                    if (!element.isAnswered()) {
                        isAnswered = false;
                        break;
                    }
                }
            }

            if (!isAnswered) {
                if (practiseHolder.statusIcon != null) {
                    practiseHolder.statusIcon.setImageResource(icons[position]);
                }
                if (practiseHolder.statusText != null) {
                    practiseHolder.statusText.setVisibility(View.GONE);
                }

            } else {

                if (practiseHolder.statusIcon != null) {
                    practiseHolder.statusIcon.setImageResource(R.drawable.ic_icon_select);
                }
                if (practiseHolder.statusText != null) {
                    practiseHolder.statusText.setVisibility(View.VISIBLE);
                }
                if (practiseHolder.statusText != null) {
                    // The text is this prefix followed by the integer percentage of exams whose
                    // answer is right.
                    StringBuilder answerRight = new StringBuilder().append("答对率: ");
                    int rightCount = 0;
                    if (examList != null) {
                        Iterator<PhoneticExamEntity> answerIterator = examList.iterator();

                        while (answerIterator.hasNext()) {
                            PhoneticExamEntity example = answerIterator.next();
                            // getA is used without a check, so every exam needs an answer object
                            // here.
                            PhoneticExamAnswer answer = example.getA();
                            if (answer.isAnswerRight()) {
                                ++rightCount;
                            }
                        }
                    }

                    // examList is non-empty here because isAnswered required it, so the divisor is
                    // never zero; integer division truncates, e.g. 2 right out of 3 gives 200 / 3
                    // = 66, shown as 66%.
                    practiseHolder.statusText.setText(answerRight.append(rightCount * 100 / examList.size()).append('%').toString());
                }

            }
            if (practiseHolder.rightIcon != null) {
                practiseHolder.rightIcon.setImageResource(R.drawable.ic_icon_arrow_right);
            }

        }

        // Runs after both branches so that, while locked, the lock replaces the arrow on every
        // row.
        if (!unlocked) {

            if (practiseHolder.rightIcon != null) {
                practiseHolder.rightIcon.setImageResource(R.drawable.ic_icon_lock);
            }
        }
        if (practiseHolder.root != null) {
            // A new listener on each bind captures the current position; whether it navigates is
            // decided from unlocked and datas when the click happens.
            practiseHolder.root.setOnClickListener(new PractiseClickListener(this, position));
        }
    }


    /**
     * Looks up the row's subviews once per inflated view so that later binds can reuse them.
     */
    public static final class PractiseItemHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView statusIcon;
        public TextView statusText;
        public TextView titleText;
        public ImageView rightIcon;

        public PractiseItemHolder(View view) {
            super(view);
            this.root = view;
            // findViewById returns null for an absent id, which is why the adapter checks each of
            // these fields before use.
            this.statusIcon = view.findViewById(R.id.ipr_iv_status);
            this.statusText = root.findViewById(R.id.ipr_tv_status);
            this.titleText = root.findViewById(R.id.ipr_tv_title);
            this.rightIcon = root.findViewById(R.id.ipr_iv_right);
        }
    }
    /**
     * Callback with no arguments for clicks on rows while the adapter is locked.
     */
    public interface ItemClickListener{
        void onClick();
    }
    
}
