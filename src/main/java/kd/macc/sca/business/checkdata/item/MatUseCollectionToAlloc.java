package kd.macc.sca.business.checkdata.item;

/**
 * 去分摊执行单据状态
 * 
 * 
 */
@Deprecated
public class MatUseCollectionToAlloc extends DataEntityDataCheck implements IDataCheck {

}
